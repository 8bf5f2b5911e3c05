package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
  private final Observer observer;
  private final List<DataChannel> channels = new ArrayList<>();

  PeerConnection(Observer observer) {
    this.observer = observer;
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    DataChannel channel = new DataChannel(label);
    channels.add(channel);
    return channel;
  }

  // No SDP engine here: the observer hears at once that nothing can be created.
  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    sdpObserver.onCreateFailure("WebRTC is not available on this host");
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    sdpObserver.onCreateFailure("WebRTC is not available on this host");
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    sdpObserver.onSetFailure("WebRTC is not available on this host");
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    sdpObserver.onSetFailure("WebRTC is not available on this host");
  }

  public boolean addIceCandidate(IceCandidate candidate) {
    return false;
  }

  public void dispose() {
    for (DataChannel channel : channels) {
      channel.dispose();
    }
    channels.clear();
  }

  public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public static class IceServer {
    public final String uri;
    public final String username;
    public final String password;

    IceServer(String uri, String username, String password) {
      this.uri = uri;
      this.username = username;
      this.password = password;
    }

    public static Builder builder(String uri) {
      return new Builder(uri);
    }

    public static class Builder {
      private final String uri;
      private String username = "";
      private String password = "";

      Builder(String uri) {
        this.uri = uri;
      }

      public Builder setUsername(String username) {
        this.username = username;
        return this;
      }

      public Builder setPassword(String password) {
        this.password = password;
        return this;
      }

      public IceServer createIceServer() {
        return new IceServer(uri, username, password);
      }
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;
    public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
    public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
    }

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
    }

    default void onConnectionChange(PeerConnectionState newState) {
    }
  }
}
