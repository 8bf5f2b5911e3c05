package connection;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evnovio.App;
import com.mymedia.recorder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.connection.ConnectionParameters;
import app.room.RoomSession;
import rtc.TurnServer;

/**
 * Builds the parameters of a room. The signalling and ICE server addresses are settings (default
 * preferences, defaults in strings_wifi.xml); a TURN server is used only when one is set.
 */
public final class ConnectionFactory {

    /** A new room, named here. */
    public static ConnectionParameters createDefault() {
        return forRoom(UUID.randomUUID().toString().substring(0, 8));
    }

    /** The given room; it becomes the room in use. */
    public static ConnectionParameters forRoom(String roomId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.application);
        List<TurnServer> turnServers = new ArrayList<>();
        String turnUrl = preferences.getString("turn_server_url", "");
        if (!turnUrl.isEmpty()) {
            turnServers.add(new TurnServer(turnUrl, preferences.getString("turn_server_username", ""),
                    preferences.getString("turn_server_password", "")));
        }
        RoomSession.getInstance().roomId = roomId;
        return new ConnectionParameters(
                preferences.getString("signaling_server_url", App.application.getString(R.string.signaling_server_url)),
                roomId,
                preferences.getString("ice_server_url", App.application.getString(R.string.ice_server_url)),
                turnServers);
    }
}
