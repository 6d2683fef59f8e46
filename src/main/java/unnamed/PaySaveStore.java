/*
 * Keeps one boolean purchase flag in a record store named "PAY". saveRecord writes a byte array as
 * the store's record: it adds the record when the store is empty and overwrites record 1
 * otherwise. isPaid reads record 1 through loadRecord and decodes it with readBoolean. When the
 * store does not exist yet, loadRecord first writes a default false record, so the first check on
 * a fresh device returns false. The instance keeps no state; getInstance creates it on first call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class PaySaveStore {
    
    private static PaySaveStore instance = null;
    
    public static PaySaveStore getInstance() {
        if(instance == null){
            instance = new PaySaveStore();
        }
        return instance;
    }
    /**
     * This method is static, so callers need no instance. Errors are printed and swallowed, and
     * the caller is not told whether the write happened.
     */
    public static void saveRecord(byte[] data, String storeName) {
        RecordStore store = null;try{
            store = RecordStore.openRecordStore(storeName, true);
            // The record added to an empty store is expected to get ID 1, which is the ID
            // loadRecord reads back.
            if(store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
             else store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private byte[] loadRecord(String storeName) {
        try{
            boolean exists = false;
            String[] stores = RecordStore.listRecordStores();
            // listRecordStores returns null when the suite has no stores, and this case is handled
            // like a missing store.
            if(stores == null) {
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                // writeDefaultRecord always writes to "PAY", which matches the only storeName that
                // isPaid passes. Its record is then read through the handle opened above.
                writeDefaultRecord();
                byte[] data = store.getRecord(1);
                store.closeRecordStore();
                return data;
            }
            for(int i=0; i<stores.length; i++){
                if(stores[i].equals(storeName)) {
                    exists = true;
                    break;
                }
            }
            if(exists) {
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                byte[] data = store.getRecord(1);
                store.closeRecordStore();
                return data;
            }
            else {
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                writeDefaultRecord();
                byte[] data = store.getRecord(1);
                store.closeRecordStore();
                return data;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // After any exception the method returns null, and isPaid treats that as not paid.
        return null;
    }
    private void writeDefaultRecord() {
        DataOutputStream dos = null;
        ByteArrayOutputStream os = null;
        byte[] data;
        try {
            os = new ByteArrayOutputStream();
            dos = new DataOutputStream(os);
            // A single false boolean, one byte, is the default meaning unpaid.
            dos.writeBoolean(false);
   
            data = os.toByteArray();
            saveRecord(data, "PAY");
            dos.close();
            os.close();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final boolean isPaid() {
        byte[] data = loadRecord("PAY");
        // Missing data and read errors both count as not paid.
        if(data == null) return false;
        DataInputStream dis = null;
        ByteArrayInputStream is = null;
        boolean paid = false;
        try {
            is = new ByteArrayInputStream(data);
            dis = new DataInputStream(is);
            paid = dis.readBoolean();
            is.close();
            dis.close();
        }catch(Exception ex) {
            return false;
        }
        return paid;
    }
}
