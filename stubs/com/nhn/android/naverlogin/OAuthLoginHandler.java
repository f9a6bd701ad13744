/* Stand-in for the Naver login SDK's OAuthLoginHandler: told whether a login succeeded. A plain
   class (no android.os.Handler), so it can be made in a static initialiser. */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
