// Stand-in for the Metaps exchanger SDK's prelude view: a plain View that fetches nothing.
package com.metaps;

import android.content.Context;
import android.view.View;

public class ExchangerPrelude extends View {

    public ExchangerPrelude(Context context, String appCode) {
        super(context);
    }
}
