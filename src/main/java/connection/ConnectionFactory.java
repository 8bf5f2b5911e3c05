package connection;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evnovio.App;
import com.mymedia.recorder.R;

import java.util.UUID;

import app.connection.ConnectionParameters;
import app.connection.TurnData;
import app.room.RoomSession;

/**
 * Builds the parameters of a room. The signalling and ICE server addresses are settings (default
 * preferences, defaults in strings_wifi.xml); an ICE or TURN server is used only when one is set.
 */
public final class ConnectionFactory {

    /** A new room, named here. */
    public static ConnectionParameters createDefault() {
        return forRoom(UUID.randomUUID().toString().substring(0, 8));
    }

    /** The given room; it becomes the room in use. */
    public static ConnectionParameters forRoom(String roomId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.application);
        ConnectionParameters.Builder builder = new ConnectionParameters.Builder()
                .setRoomUrl(preferences.getString("signaling_server_url", App.application.getString(R.string.signaling_server_url)))
                .setRoomId(roomId);
        String iceUrl = preferences.getString("ice_server_url", App.application.getString(R.string.ice_server_url));
        if (!iceUrl.isEmpty()) {
            builder.addStun(iceUrl);
        }
        String turnUrl = preferences.getString("turn_server_url", "");
        if (!turnUrl.isEmpty()) {
            builder.addTurn(new TurnData(turnUrl, preferences.getString("turn_server_username", ""),
                    preferences.getString("turn_server_password", "")));
        }
        RoomSession.getInstance().roomId = roomId;
        return builder.build();
    }
}
