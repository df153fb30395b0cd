package com.lanratix.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the push server, for tests and the start: one client at a time on 127.0.0.1, a
 * port of the system's choice. It speaks the push client's protocol with plain Data streams:
 * frames of an int32 length and one packet (byte type, fields, str msg; str = int32 UTF-8 length,
 * -1 for null). It answers heartbeats, keeps every report and feedback it reads for next(), and
 * sends the notifications a caller asks for. Idle connections close after 30 s; stop() ends it.
 */
public class PushServer {

    /** A packet the client sent: type 0 heartbeat, 1 report, 2 feedback. */
    public static class Packet {
        public int type;
        public String msg;
        // report
        public String deviceId, sysVersion, tags;
        public List<String> appIds = new ArrayList<String>();
        // feedback
        public String appId;
        public long msgId;
        public int status;
    }

    private final ServerSocket serverSocket;
    private final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
    private volatile Socket client;
    private DataOutputStream out;

    private PushServer() throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread("PushServer") {
            @Override
            public void run() {
                serve();
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public static PushServer start() throws IOException {
        return new PushServer();
    }

    /** "127.0.0.1:PORT", the value of the client's setting ipush.server. */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** The next report or feedback read, or null after the timeout. */
    public Packet next(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Sends a notify packet (type 3) to the connected client. */
    public synchronized void notify(long msgId, String appId, int notifyType, String msg) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        p.writeByte(3);
        p.writeLong(msgId);
        writeStr(p, appId);
        p.writeByte(notifyType);
        writeStr(p, msg);
        send(bytes.toByteArray());
    }

    public void stop() {
        try {
            serverSocket.close();
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
        }
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket s = serverSocket.accept()) {
                s.setSoTimeout(30000);
                synchronized (this) {
                    client = s;
                    out = new DataOutputStream(s.getOutputStream());
                }
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    Packet p = read(new DataInputStream(new ByteArrayInputStream(frame)));
                    if (p.type == 0) {
                        synchronized (this) {
                            send(new byte[] { 0, 0, 0, 0, 0 });
                        }
                    } else {
                        received.add(p);
                    }
                }
            } catch (IOException e) {
                // the client left or stayed idle: wait for the next one
            }
        }
    }

    private static Packet read(DataInputStream in) throws IOException {
        Packet p = new Packet();
        p.type = in.readByte();
        if (p.type == 1) {
            p.deviceId = readStr(in);
            p.sysVersion = readStr(in);
            for (int n = in.readInt(); n > 0; n--) {
                p.appIds.add(readStr(in));
                readStr(in);
                in.readBoolean();
            }
            p.tags = readStr(in);
        } else if (p.type == 2) {
            p.appId = readStr(in);
            p.msgId = in.readLong();
            p.status = in.readByte();
        }
        p.msg = readStr(in);
        return p;
    }

    private void send(byte[] packet) throws IOException {
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
    }

    private static void writeStr(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes("UTF-8");
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readStr(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, "UTF-8");
    }
}
