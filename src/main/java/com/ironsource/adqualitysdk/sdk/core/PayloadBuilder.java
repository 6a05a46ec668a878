package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

import unnamed.GameOverHandler;

public final class PayloadBuilder {
    public static final Charset JSON_CHARSET = Charset.forName(StringFog.decrypt("", ""));
    public final CryptoHelper config;
    public static final Charset PACKET_CHARSET = Charset.forName(StringFog.decrypt("", ""));
    public final DeviceInfo device;
    public final SessionInfo session;

    public PayloadBuilder(CryptoHelper config, DeviceInfo device, SessionInfo session) {
        this.config = config;
        this.device = device;
        this.session = session;
    }

    public final byte[] buildJsonPayload(String eventName, String eventData, long timestamp, CustomData customData) {
        try {
            JSONObject object = new JSONObject();
            object.put(StringFog.decrypt("", ""), eventName);
            object.put(StringFog.decrypt("", ""), session.id);
            object.put(StringFog.decrypt("", ""), session.token);
            object.put(StringFog.decrypt("", ""), eventData);
            object.put(StringFog.decrypt("", ""), timestamp);
            object.put(StringFog.decrypt("", ""), customData.toJsonValue());
            return object.toString().getBytes(JSON_CHARSET);
        } catch (Exception e) {
            GameOverHandler.handle(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    public static byte[] buildPacket(long requestTimestamp, byte[] encryptedAesKey, byte[] aesIv, byte[] encryptedData, byte[] hmac) {
        try {
            int size = encryptedAesKey.length + 20 + aesIv.length + 2 + encryptedData.length + 4 + hmac.length;
            ByteArrayOutputStream os = new ByteArrayOutputStream(size);
            DataOutputStream dos = new DataOutputStream(os);

            dos.write(StringFog.decrypt("", "").getBytes(PACKET_CHARSET));

            dos.writeByte(1);
            dos.writeShort(1);

            dos.writeLong(requestTimestamp);

            dos.writeByte(2);
            dos.writeByte(2);
            dos.writeByte(1);

            // Each variable-length part is written with its length prefix
            dos.writeByte(encryptedAesKey.length);
            dos.write(encryptedAesKey);

            dos.writeByte(aesIv.length);
            dos.write(aesIv);

            dos.writeShort(encryptedData.length);
            dos.write(encryptedData);

            dos.writeInt(hmac.length);
            dos.write(hmac);

            dos.flush();
            return os.toByteArray();
        } catch (IOException e) {
            GameOverHandler.handle(StringFog.decrypt("", ""), e);
            return null;
        }
    }
}
