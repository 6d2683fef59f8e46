package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class PurchaseTask implements Runnable {
    private PayScene scene;
    
    PurchaseTask(PayScene scene) {
        this.scene = scene;
    }

    public final void run() {
        boolean success = this.scene.smsSender.sendUnlockSms();
        
        PayScene.setUnlocked(scene, success);
        
        if (PayScene.isUnlocked(this.scene)) {
            Level.current.onPaySuccess();
            PaySaveStore.getInstance();
            // persist the paid flag
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(os);
                dos.writeBoolean(true);
                byte[] data = os.toByteArray();
                PaySaveStore.saveRecord(data, "PAY");
                dos.close();
                os.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        } else {
            Level.current.onPayFailed();
        }
    }
}
