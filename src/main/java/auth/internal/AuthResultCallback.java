package auth.internal;

import androidx.annotation.Nullable;
import com.google.android.gms.internal.firebase_auth_api.zzahv;
import com.google.firebase.auth.FirebaseUser;

/**
 * A callback that receives an auth response together with the signed-in user.
 */
public interface AuthResultCallback {

  /**
   * Either argument may be null, so implementations must check both before use.
   */
  void onAuthResult(@Nullable zzahv authResponse, @Nullable FirebaseUser firebaseUser);
}
