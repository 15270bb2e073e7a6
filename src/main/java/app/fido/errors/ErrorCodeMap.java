/*
 * Builds, once at class load, a static lookup table from FIDO2 ErrorCode values to DomError
 * instances, each DomError constructed from a fixed int kept here as given. The pairs are staged
 * in an array and then copied into errorMap, which later reads use directly.
 */
package app.fido.errors;

import com.google.android.gms.fido.fido2.api.common.ErrorCode;

import domerror.DomError;

import java.util.LinkedHashMap;

import maps.MapUtils;

import pairs.IntPair;

public abstract class ErrorCodeMap {

    // Maps the SDK provided ErrorCode values to DOM error types.
    public static final LinkedHashMap errorMap;

    static {
        // The array length must equal the number of pairs filled below; an unfilled slot would
        // stay null when the array reaches putAll.
        IntPair[] pairs = new IntPair[12];
        pairs[0] = new IntPair(ErrorCode.UNKNOWN_ERR, new DomError(26));
        pairs[1] = new IntPair(ErrorCode.ABORT_ERR, new DomError(0));
        pairs[2] = new IntPair(ErrorCode.ATTESTATION_NOT_PRIVATE_ERR, new DomError(16));
        pairs[3] = new IntPair(ErrorCode.CONSTRAINT_ERR, new DomError(1));
        pairs[4] = new IntPair(ErrorCode.DATA_ERR, new DomError(3));
        pairs[5] = new IntPair(ErrorCode.INVALID_STATE_ERR, new DomError(10));
        pairs[6] = new IntPair(ErrorCode.ENCODING_ERR, new DomError(4));
        pairs[7] = new IntPair(ErrorCode.NETWORK_ERR, new DomError(12));
        pairs[8] = new IntPair(ErrorCode.NOT_ALLOWED_ERR, new DomError(14));
        pairs[9] = new IntPair(ErrorCode.NOT_SUPPORTED_ERR, new DomError(17));
        pairs[10] = new IntPair(ErrorCode.SECURITY_ERR, new DomError(22));
        pairs[11] = new IntPair(ErrorCode.TIMEOUT_ERR, new DomError(24));
        LinkedHashMap map = new LinkedHashMap<>(MapUtils.mapCapacity(12));
        MapUtils.putAll(map, pairs);
        errorMap = map;
    }
}
