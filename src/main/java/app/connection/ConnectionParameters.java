/*
 * Holds a room's connection settings: the WebSocket URL, room id, STUN URLs and TURN servers. They
 * are gathered through the nested Builder, which checks each value as it is set or added. build()
 * adds no checks of its own, so an unset URL or room id stays null. build() hands over the
 * builder's own lists, so anything added afterwards also shows up in objects already built.
 */
package app.connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConnectionParameters {

    public final String wsUrl;
    public final String roomId;
    public final List<TurnData> turns;
    public final List<String> stuns;

    private ConnectionParameters(String url, String roomId, List<String> stuns, List<TurnData> turns) {
        this.wsUrl = url;
        this.roomId = roomId;
        this.turns = turns;
        this.stuns = stuns;
    }

    @Override
    public String toString() {
        return "ConnectionParameters{" +
              "wsUrl='" + wsUrl + '\'' +
              ", roomId='" + roomId + '\'' +
              ", stuns=" + stuns +
              ", turns=" + turns +
              '}';
    }

    public static class Builder {
        private String wsUrl;
        private String roomId;
        private List<TurnData> turns = new ArrayList<>();
        private List<String> stuns = new ArrayList<>();


        public Builder setRoomUrl(String wsUrl) {
            checkString(wsUrl, "Url");
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder setRoomId(String roomId) {
            checkString(roomId, "RoomId");
            this.roomId = roomId;
            return this;
        }

        public Builder addTurn(TurnData turnData) {

            // A null entry throws NullPointerException here, not the IllegalArgumentException that
            // the string setters throw.
            this.turns.add(Objects.requireNonNull(turnData));
            return this;
        }

        public Builder addStun(String stun) {
            checkString(stun, "Stun url");

            this.stuns.add(stun);
            return this;
        }

        public ConnectionParameters build() {
            return new ConnectionParameters(wsUrl, roomId, stuns, turns);
        }

        /**
         * The name only labels the message: for example, setRoomUrl("") throws "Url cannot be null
         * or empty".
         */
        private void checkString(String value, String name) {
            if (value == null || value.isEmpty()){
                throw new IllegalArgumentException(name + " cannot be null or empty");
            }
        }

    }
}
