// Stand-in for the chat SDK's client library (IMLib) and its server, which are not rebuilt: connect accepts
// any non-empty token, keeps the connection status and reports its changes to the status listener, including
// those the server reports (reportFromServer: signed in on another device); answers arrive on the main thread,
// with no network.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final RongIMClient sInstance = new RongIMClient();
    private static ConnectionStatusListener sConnectionStatusListener;
    private static ConnectionStatusListener.ConnectionStatus sStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * An empty token is refused with onError; any other token connects, and onSuccess gets the token
     * itself as the user id (the callers only print it).
     */
    public static void connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                    return;
                }
                changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(token);
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    /**
     * What the chat server reports to this client, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT when the same account
     * connects on another device; the status listener hears it on the main thread.
     */
    public static void reportFromServer(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            @Override
            public void run() {
                changeStatus(status);
            }
        });
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * The app sends no message through this stand-in, so no message is kept and every search finds none.
     */
    public void searchMessages(Conversation.ConversationType conversationType, String targetId, String keyword,
                               int count, long beginTime, final ResultCallback<List<Message>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<Message>());
            }
        });
    }

    private static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (sStatus == status) {
            return;
        }
        sStatus = status;
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(status);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
