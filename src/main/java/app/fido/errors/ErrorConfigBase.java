/*
 * ErrorKind subtype that only adds the constant defaultValue, zero.
 */
package app.fido.errors;

import errorkind.ErrorKind;

abstract public class ErrorConfigBase extends ErrorKind {
    public static final int defaultValue = 0;
}
