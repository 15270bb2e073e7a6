/*
 * Wraps an exception as the cause and attaches a readable integer code.
 */
package errors;

public final class CodedException extends Exception {

    public final int code;

    public CodedException(int code, Exception errorMessage) {
        super(errorMessage);
        this.code = code;
    }
}
