/*
 * Unlike WebRTC, no ICE, signalling or media negotiation happens: onDataChannel is the only
 * Observer callback ever called, constraints and configuration go unused, and each description
 * setter reports success at once on the caller's thread without checking the description.
 */
package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. An offer carries where its peer connection listens (a loopback socket address);
// once both descriptions are set on both sides, the data channels open over that socket.

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeerConnection {
  private final Observer observer;
  private final List<DataChannel> channels = new ArrayList<>();
  // The ends of the channels the other side made, each given through onDataChannel.
  private final List<DataChannel> remoteChannels = new CopyOnWriteArrayList<>();
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private Thread carrier;
  private ServerSocket server;
  private volatile Socket socket;
  private DataOutputStream out;
  private volatile boolean disposed;

  PeerConnection(Observer observer) {
    this.observer = observer;
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    DataChannel channel = new DataChannel(this, label);
    channels.add(channel);
    return channel;
  }

  // The offer is the loopback address where this side waits for the answerer's connection.
  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    try {
      server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
          server.getInetAddress().getHostAddress() + " " + server.getLocalPort()));
    } catch (IOException e) {
      sdpObserver.onCreateFailure(e.toString());
    }
  }

  /**
   * Unlike a WebRTC answer, which is full SDP, this text is fixed and unused; only its ANSWER type
   * matters, telling carry to connect to the offer's address rather than accept.
   */
  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, "answer"));
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    localDescription = sdp;
    sdpObserver.onSetSuccess();
    carryWhenDescribed();
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    remoteDescription = sdp;
    sdpObserver.onSetSuccess();
    carryWhenDescribed();
  }

  public SessionDescription getLocalDescription() {
    return localDescription;
  }

  public SessionDescription getRemoteDescription() {
    return remoteDescription;
  }

  /**
   * Candidates are dropped and false comes back every time, unlike WebRTC, which returns true once
   * it adds a candidate.
   */
  public boolean addIceCandidate(IceCandidate candidate) {
    return false;
  }

  public void dispose() {
    disposed = true;
    for (DataChannel channel : channels) {
      channel.dispose();
    }
    for (DataChannel channel : remoteChannels) {
      channel.dispose();
    }
    close(server);
    close(socket);
  }

  private static void close(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      // already closed
    }
  }

  private synchronized void carryWhenDescribed() {
    if (localDescription != null && remoteDescription != null && carrier == null) {
      carrier = new Thread(this::carry, "DataChannels");
      carrier.start();
    }
  }

  // The offerer takes the answerer's connection. Each side names its channels (id, -1, label), then
  // says it is ready (-1); at the other side's ready every channel opens. A message is its channel's
  // id, its length, whether it is binary, and its bytes.
  private void carry() {
    boolean offerer = localDescription.type == SessionDescription.Type.OFFER;
    try {
      if (offerer) {
        socket = server.accept();
      } else {
        String[] address = remoteDescription.description.split(" ");
        socket = new Socket(address[0], Integer.parseInt(address[1]));
      }
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      synchronized (out) {
        for (int i = 0; i < channels.size(); i++) {
          DataChannel channel = channels.get(i);
          channel.id = 2 * i + (offerer ? 0 : 1);
          out.writeInt(channel.id);
          out.writeInt(-1);
          out.writeUTF(channel.label());
        }
        out.writeInt(-1);
        out.flush();
      }
      while (true) {
        int id = in.readInt();
        if (id == -1) {
          setStates(DataChannel.State.OPEN);
          continue;
        }
        int length = in.readInt();
        if (length < 0) {
          DataChannel channel = new DataChannel(this, in.readUTF());
          channel.id = id;
          remoteChannels.add(channel);
          observer.onDataChannel(channel);
        } else {
          boolean binary = in.readBoolean();
          byte[] data = new byte[length];
          in.readFully(data);
          for (DataChannel channel : id % 2 == (offerer ? 0 : 1) ? channels : remoteChannels) {
            if (channel.id == id) {
              channel.deliver(new DataChannel.Buffer(ByteBuffer.wrap(data), binary));
            }
          }
        }
      }
    } catch (IOException e) {
      // The other side went away, or this one was disposed.
      if (!disposed) {
        setStates(DataChannel.State.CLOSED);
      }
    }
  }

  private void setStates(DataChannel.State state) {
    for (DataChannel channel : channels) {
      channel.setState(state);
    }
    for (DataChannel channel : remoteChannels) {
      channel.setState(state);
    }
  }

  boolean send(int id, DataChannel.Buffer buffer) {
    ByteBuffer data = buffer.data.duplicate();
    byte[] bytes = new byte[data.remaining()];
    data.get(bytes);
    try {
      synchronized (out) {
        out.writeInt(id);
        out.writeInt(bytes.length);
        out.writeBoolean(buffer.binary);
        out.write(bytes);
        out.flush();
      }
      return true;
    } catch (IOException e) {
      return false;
    }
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
