// Stand-in for the dhroid library's request callback (not served by any registry): DhNet calls
// doInUI with a readable reply, or onError with a failed one, on the main thread.
package net.duohuo.dhroid.net;

import android.content.Context;

public abstract class NetTask {

    Context context;

    public NetTask(Context context) {
        this.context = context;
    }

    public abstract void doInUI(Response response, Integer transfer);

    public void onError(Response response) {
    }
}
