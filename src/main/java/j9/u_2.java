package j9;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

/**
 * Static helpers under the short names the code calls: E finds a child view by id, F the
 * fragment's NavController, G the default shared preferences.
 */
public final class u_2 {

    public static View E(View view, int id) {
        return view.findViewById(id);
    }

    public static NavController F(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }

    public static SharedPreferences G(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
