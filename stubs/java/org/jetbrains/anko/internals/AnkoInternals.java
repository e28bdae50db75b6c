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

    /** The callers pass String values only; any other type is refused rather than dropped. */
    public static void internalStartActivity(Context context, Class<? extends Activity> activity,
                                             Pair<String, Object>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, Object> param : params) {
            Object value = param.getSecond();
            if (value == null || value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else {
                throw new IllegalArgumentException("Unsupported extra " + param.getFirst() + ": " + value.getClass());
            }
        }
        context.startActivity(intent);
    }
}
