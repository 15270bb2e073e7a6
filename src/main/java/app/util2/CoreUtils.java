/*
 * Static helpers for mapping credential exceptions, building bounds-check messages and enforcing
 * index ranges. Others validate a PKCE code verifier and derive its SHA-256 challenge, suppress
 * layout, load filter entries from JSON and read the platform emoji consistency set by reflection.
 * The only field, reflectionEnabled, serves setLayoutSuppressed. Subclasses supply createIntent
 * and parseResult, a request-to-Intent and result-back pair, and may override createOptions.
 */
package app.util2;

import app.delegate.TypedDelegate;
import app.focus.FilterEntry;

import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.fragment.app.a0_2;

import credential.DomCredentialException;
import credential.TypedCredentialException;

import domerror.DomError;

import failures.Failures;

import fallback.UnexpectedCredentialException;

import hashing.HashingException;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import layout.LayoutSuppression;

import logging.Logger;

import messages.Messages;

import org.json.JSONObject;

import strings.Charsets;
import strings.StringOps;

public abstract class CoreUtils {
    /**
     * Rebuilds the exception by kind: a DomCredentialException becomes a new one whose type is the
     * fixed prefix plus requestType.type, and a TypedCredentialException becomes a new one
     * carrying requestType and clientDataHash. Anything else raises UnexpectedCredentialException.
     */
    public static final Exception toCredentialException(
            DomError requestType, String clientDataHash, Exception exception) {
        Exception credentialException;
        try {
            if (exception instanceof DomCredentialException) {
                String type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(requestType.type);
                credentialException = new DomCredentialException(
                        1,
                        clientDataHash,
                        type
                );
                if (type.length() <= 0) {
                    Failures.rejectArgument("type must not be empty");
                    throw null;
                }
            } else if (exception instanceof TypedCredentialException) {
                credentialException = new TypedCredentialException(requestType, clientDataHash);
            } else {
                throw new UnexpectedCredentialException();
            }

        } catch (Throwable thrown) {
            // Every throwable, including UnexpectedCredentialException, leaves unchanged through
            // sneakyThrow, which never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }

        return credentialException;
    }

    /**
     * Picks the template by checking index before size, so index -1 with size -2 still gets the
     * negative-index message; a negative size with a non-negative index throws
     * IllegalArgumentException instead of returning.
     */
    public static String boundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return android.support.v4.media.session.a_2.h("%s (%s) must not be negative", desc, Integer.valueOf(index));
        } else if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        } else {
            return android.support.v4.media.session.a_2.h("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        }
    }

    /**
     * Accepts 0 <= index < size. Example: index 3 with size 3 fails with the
     * must-be-less-than-size message, and any non-negative index with a negative size throws
     * IllegalArgumentException.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message =
                        android.support.v4.media.session.a_2.h(
                                "%s (%s) must not be negative", "index", Integer.valueOf(index));
            } else if (size < 0) {
                throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
            } else { // index >= size
                message =
                        android.support.v4.media.session.a_2.h(
                                "%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // Unlike checkElementIndex, an index equal to size passes, so with size 3 the values 0
        // through 3 are accepted.
        if (index < 0 || index > size) {
            Failures.rejectIndex(boundsMessage(index, size, "index"));
        }
    }

    public static void checkRangeIndexes(int start, int end, int size) {
        // Accepts 0 <= start <= end <= size.
        if (start < 0 || end < start || end > size) {
            // A start outside 0..size is reported first, then end, and only then the ordering;
            // with size 5, start 6 and end 7 report the start index, while start 2 and end 1
            // report end less than start.
            throw new IndexOutOfBoundsException(
                    (start < 0 || start > size)
                            ? boundsMessage(start, size, "start index")
                            : (end < 0 || end > size)
                            ? boundsMessage(end, size, "end index")
                            : android.support.v4.media.session.a_2.h("end index (%s) must not be less than start index (%s)", end, start));
        }
    }

    public static final boolean isValidCodeVerifier(String codeVerifier) {
        // Requires 43 to 128 characters, so a 42-character verifier fails before the pattern,
        // which then allows only letters, digits and -._~.
        if (codeVerifier != null && codeVerifier.length() != 0 && codeVerifier.length() >= 43 && codeVerifier.length() <= 128) {
            Pattern pattern = Pattern.compile("^[-._~A-Za-z0-9]+$");
            return pattern.matcher(codeVerifier).matches();
        } else return false;
    }

    public static String describeResultCode(int resultCode) {
        return Messages.wrap(resultCode, "activity with result code: ", " indicating not RESULT_OK");
    }

    public static final String codeChallenge(String codeVerifier) {
        if (isValidCodeVerifier(codeVerifier)) {
            try {
                byte[] ax = codeVerifier.getBytes(Charsets.UTF_8);
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(ax, 0, ax.length);
                // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, so the 32-byte digest encodes
                // to 43 characters, with - and _ in place of + and /.
                String urlSafeDigest = Base64.encodeToString(digest.digest(), 11);
                return urlSafeDigest;
            } catch (Exception exception) {
                throw new HashingException(exception);
            }
        }
        // If Logger.fail returns, an invalid verifier, null included, gives a null challenge.
        Logger.fail("Invalid Code Verifier.");
        return null;
    }

    public static void setLayoutSuppressed(final ViewGroup view, boolean value) {
        if (Build.VERSION.SDK_INT >= 29) {
            LayoutSuppression.suppressLayout(view, value);
            return;
        }

        // Older platforms may lack the method; stop trying after the first failure
        if (reflectionEnabled) {
            try {
                LayoutSuppression.suppressLayout(view, value);
            } catch (NoSuchMethodError e) {
                reflectionEnabled = false;
            }
        }
    }

    /**
     * Shared by all calls and set false only in setLayoutSuppressed, so one NoSuchMethodError
     * stops attempts for every later view.
     */
    public static boolean reflectionEnabled = true;

    /**
     * Returns index + 1 for index 0 through 5 and 1 otherwise: 2 gives 3, while 9 and -1 both give
     * 1.
     */
    public static int mapIndexToValue(int index) {

        int[] remoteErrorCode = {1, 2, 3, 4, 5, 6};

        for (int i = 0; i < remoteErrorCode.length; i++) {
            if (remoteErrorCode[i] == 0) {
                throw null;
            }
            if (remoteErrorCode[i] - 1 == index) {
                return remoteErrorCode[i];
            }
        }

        return 1;
    }

    public static void loadEntries(JSONObject obj) {
        Iterator<String> keys = obj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONObject returns null when the value is missing or not an object, so such keys
            // are skipped.
            JSONObject entry = obj.optJSONObject(key);

            if (entry == null) {
                continue;
            }

            // optString yields an empty string for a missing name, so entries without k are
            // skipped and a missing v is stored as empty.
            String filters = entry.optString("k");
            String value = entry.optString("v");

            if (filters.length() == 0) {
                continue;
            }

            FilterEntry.entries().add(
                    new FilterEntry(key, value, StringOps.split(filters, new String[]{","}, 0, 6))
            );
        }
    }

    public static Set emojiConsistencySet() {
        try {
            Class<?> emojiConsistencyClass = Class.forName("android.text.EmojiConsistency");
            Method getEmojiConsistencySetMethod = emojiConsistencyClass.getMethod("getEmojiConsistencySet");
            Object result = getEmojiConsistencySetMethod.invoke(null);
            if (result == null) {
                return Collections.emptySet();
            }

            // This ClassCastException, like the one for a non-int[] element, is caught below, so a
            // result of the wrong shape yields the empty set.
            if (!(result instanceof Set<?>)) {
                throw new ClassCastException(
                                       result.getClass().getName() + " cannot be cast to java.util.Set<int[]>");
            }
            Set<?> emojiConsistencySet = (Set<?>) result;

            for (Object o : emojiConsistencySet)
            {
                if (!(o instanceof int[])) {
                    throw new ClassCastException(emojiConsistencySet.getClass().getName() + " cannot be cast to java.util.Set<int[]>");
                }
            }
            return ((Set<?>) result);
        } catch (Throwable ignored) {
        }

        // Reached when the class or method is missing, the call fails, or the result is rejected.
        return Collections.emptySet();
    }

    public abstract Intent createIntent(a0_2 fragment, Object request);

    public abstract Object parseResult(Intent intent, int resultCode);

    /**
     * Returns null unless a subclass overrides it.
     */
    public TypedDelegate createOptions(a0_2 frag, Object request) { return null;}

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without wrapping
        // even when it is checked.
        throw (T) thrown;
    }
}
