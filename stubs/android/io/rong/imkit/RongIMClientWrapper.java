// Stand-in for the chat SDK's (IMKit) wrapper around its client library, which is not rebuilt: hands the
// status listener on to RongIMClient.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }
}
