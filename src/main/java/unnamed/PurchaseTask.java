/*
 * Sends the unlock message through the scene's SmsSender and stores the outcome on the scene. If
 * the scene then reports itself unlocked, it calls Level.current.setValue10 and writes a true flag
 * to the "PAY" store. Otherwise it calls setValue11.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class PurchaseTask implements Runnable {
    private PlayScene scene;
    
    PurchaseTask(PlayScene scene) {
        this.scene = scene;
    }

    public final void run() {
        boolean success = this.scene.smsSender.sendUnlockSms();
        
        PlayScene.setUnlocked(scene, success);
        
        if (PlayScene.isUnlocked(this.scene)) {
            Level.current.setValue10();
            PaySaveStore.getInstance();
            // persist the paid flag
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(os);
                // This uses the one-byte layout that PaySaveStore.isPaid decodes with readBoolean;
                // true marks the purchase as done.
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
            Level.current.setValue11();
        }
    }
}
