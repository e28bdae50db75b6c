// Replacement written for this project (Anko is not served by a registry): starts an activity with
// name/value pairs as intent extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    /** The callers pass String values only. */
    public static void internalStartActivity(Context context, Class<? extends Activity> activity,
                                             Pair<String, Object>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, Object> param : params) {
            intent.putExtra(param.getFirst(), (String) param.getSecond());
        }
        context.startActivity(intent);
    }
}
