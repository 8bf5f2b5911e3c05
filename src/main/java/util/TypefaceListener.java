package util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/** View and navigation look-ups under the names the screens call them by. */
public final class TypefaceListener {
    public static View findChildView(View root, int id) {
        return root.findViewById(id);
    }

    public static NavController findNavController(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }
}
