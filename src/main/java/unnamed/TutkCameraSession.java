/*
 * Opens a camera stream over the TUTK AV API using stored Yi credentials, filling in the login and
 * codec hooks that CameraStreamSession declares. sendInit sends one start request, choosing its
 * command by the encryption flag, and on failure it logs the error and reports it to the frame
 * sink. sendStart and sendSettingCommand build the same 8-byte payload, with a value in the first
 * four bytes and zero in the last four, each in the byte order the credentials report. setState
 * turns ControlCommand ordinals into setting values on the live connection. onVideoFrame decrypts
 * key frames in place before handing them to the base class.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.tutk.IOTC.AVAPIs;

import java.util.HashMap;

public final class TutkCameraSession extends CameraStreamSession {
   public final YiCredentials credentials;

   /**
    * A null credentials argument reaches throw null and fails with a NullPointerException, so
    * credentials is never null after construction.
    */
   public TutkCameraSession(Context context, CameraSettings settings, int index, YiCredentials credentials) {
      super(context, settings, index);
      if (credentials != null) {
         this.credentials = credentials;
      } else {
         throw null;
      }
   }

   @Override
   public final short getCodecId(byte[] data) {
      // Every frame gets the same codec id, whatever its bytes.
      return 11;
   }

   @Override
   public final String getUsername() {
      return this.credentials.username;
   }

   @Override
   public final String getPassword() {
      // The password handed to the base class is the camera uid, not a secret field.
      return this.credentials.uid;
   }

   @Override
   public final String getVendorId() {
      return "admin";
   }

   @Override
   public final int getConnectMode() {
      // Returns mode 0 while the default settings report active and mode 1 otherwise.
      return DefaultSettings.getInstance(this.context).isActive() ? 0 : 1;
   }

   @Override
   public final void onVideoFrame(byte[] data, int size, boolean keyFrame, long timestamp, VideoCodecContext codecContext) {
      // Dereferences codecContext so that a null context throws here, before any decryption.
      codecContext.getClass();

      YiCredentials creds = this.credentials;
      CoreUtils.assertNotNull(creds, null);
      // Only key frames from encrypted cameras are decrypted, and the same array is then passed
      // on. The key is the username followed by "0", so username "cam" gives "cam0".
      if (creds.encrypted && keyFrame) {
         String key = ProtocolUtils.concatStrings(creds.username, "0");
         HashMap cache = YiCloudSession.cache;
         CameraUtils2.decryptInPlace(key, data);
      }

      super.onVideoFrame(data, size, keyFrame, timestamp, codecContext);
   }

   @Override
   public final void sendStart(int avIndex, int quality) {
      YiCredentials creds = this.credentials;
      CoreUtils.assertNotNull(creds, null);
      byte[] payload = new byte[8];
      System.arraycopy(ByteUtils2.intToBytes(quality, creds.isLittleEndian()), 0, payload, 0, 4);
      System.arraycopy(ByteUtils2.intToBytes(0, creds.isLittleEndian()), 0, payload, 4, 4);
      int result = AVAPIs.avSendIOCtrl(avIndex, 4881, payload, payload.length);
      // A negative result means the send failed; it is logged lazily and the stream goes on with
      // no retry and no exception.
      if (result < 0) {
         Logger2.INSTANCE.setTag("");
         Logger2.INSTANCE.logLazy(new IoCtrlErrorMessage(this, avIndex, result, (byte)0));
      }

   }

   @Override
   public final boolean sendInit(int avIndex) {
      YiCredentials creds = this.credentials;
      CoreUtils.assertNotNull(creds, null);
      // Device type 2 goes to CoreUtils.fail and then a thrown NullPointerException, so no request
      // is sent for it.
      if (creds.deviceType == 2) {
         CoreUtils.fail(null);
         throw null;
      } else {
         byte[] request = new byte[4];
         int result = AVAPIs.avSendIOCtrl(avIndex, creds.encrypted ? '\u1ffe' : 511, request, request.length);
         // On failure the message combines the TUTK error text and avIndex. It is logged with the
         // uid at ERROR level and sent to the decoder listener as fatal, and false tells the
         // caller that init did not succeed.
         if (result < 0) {
            String message = "";
            String text = "";
            message = Util.concatWithInt(message, text, ProtocolHelpers.describeTutkError(result), avIndex);
            Logger2.INSTANCE.setTag("");
            Throwable error = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (Logger2.INSTANCE.isLoggable(level)) {
               text = MessageTypes.concat("[Yi] [uid ", creds.uid, "] ", message);
               Logger2.INSTANCE.log(level, text, null, error);
            }

            MultiHolder holder = this.frameSink;
            // With no frame sink attached, the failure is only logged.
            if (holder != null) {
               ((VideoDecoderListener)holder.first).onDecoderError(ErrorCode2.ERROR_FATAL, message);
            }

            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Sends the 8-byte setting payload. The byte order comes from the caller, so setState passes
    * the credentials' order each time.
    */
   public final void sendSettingCommand(int avIndex, int value, boolean littleEndian) {
      byte[] payload = new byte[8];
      System.arraycopy(ByteUtils2.intToBytes(value, littleEndian), 0, payload, 0, 4);
      System.arraycopy(ByteUtils2.intToBytes(0, littleEndian), 0, payload, 4, 4);
      int result = AVAPIs.avSendIOCtrl(avIndex, 16402, payload, payload.length);
      if (result < 0) {
         Logger2.INSTANCE.setTag("");
         Logger2.INSTANCE.logLazy(new IoCtrlErrorMessage(this, avIndex, result, (byte)1));
      }

   }

   @Override
   public final void setState(ControlCommand command) {
      CameraConnection connection = this.streamThread;
      // Does nothing while no stream thread exists; the connection's sessionId serves as the AV
      // channel index.
      if (connection != null) {
         int avIndex = connection.sessionId;
         YiCredentials creds = this.credentials;
         CoreUtils.assertNotNull(creds, null);
         // Ordinals 1 to 8 send their own value except 6 and 7, which are swapped. Ordinal 9 sends
         // a separate command with an empty 4-byte request, and ordinal 0 and any other ordinal
         // send nothing.
         switch (command.ordinal()) {
            case 1:
               this.sendSettingCommand(avIndex, 1, creds.isLittleEndian());
               break;
            case 2:
               this.sendSettingCommand(avIndex, 2, creds.isLittleEndian());
               break;
            case 3:
               this.sendSettingCommand(avIndex, 3, creds.isLittleEndian());
               break;
            case 4:
               this.sendSettingCommand(avIndex, 4, creds.isLittleEndian());
               break;
            case 5:
               this.sendSettingCommand(avIndex, 5, creds.isLittleEndian());
               break;
            case 6:
               this.sendSettingCommand(avIndex, 7, creds.isLittleEndian());
               break;
            case 7:
               this.sendSettingCommand(avIndex, 6, creds.isLittleEndian());
               break;
            case 8:
               this.sendSettingCommand(avIndex, 8, creds.isLittleEndian());
               break;
            case 9:
               byte[] request = new byte[4];
               int result = AVAPIs.avSendIOCtrl(avIndex, 16403, request, request.length);
               if (result < 0) {
                  Logger2.INSTANCE.setTag("");
                  Logger2.INSTANCE.logLazy(new IoCtrlErrorMessage(this, avIndex, result, (byte)2));
               }
         }

      }
   }
}
