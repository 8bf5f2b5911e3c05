package g7;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mymedia.recorder.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks and two list builders under the short name the code calls them by; each
 * member hands on to kotlin-stdlib. P is the app's own helper merged in here: the app's store page.
 */
public class d_2 {

  public static void h(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void g(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void e(Object value) {
    Intrinsics.checkNotNull(value);
  }

  public static void U(String property) {
    Intrinsics.throwUninitializedPropertyAccessException(property);
  }

  public static boolean b(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  public static <T> List<T> A(T[] items) {
    return Arrays.asList(items);
  }

  public static <T> List<T> z(T item) {
    return Collections.singletonList(item);
  }

    public static void P(Context context) {
        try {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No app on the device opens store links.
            Toast.makeText(context, context.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
        }
    }
}
