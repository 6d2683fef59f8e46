/*
 * Keeps the player's progress in memory and stores it as a single record in the device's record
 * store. save and saveDefaults pack the bytes with a DataOutputStream and hand them to
 * writeRecord. load reads them back through readRecord and a DataInputStream. saveDefaults writes
 * only the record, so the in-memory fields take the defaults only after a later load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One six-byte record in store "bombman": stage, lives, bombLimit, blastRange, speedSetting and
 * powerLevel, each a signed byte (-128 to 127). save, saveDefaults and load must keep this order.
 */
public final class SaveData {

	private byte stage;
	private byte lives;
	private byte bombLimit;
	private byte blastRange;
	private byte speedSetting;
	private byte powerLevel;
	/**
	 * This shared field is not assigned anywhere in this class.
	 */
	public static SaveData instance;;
	

	public final void save() 
	{
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeByte(stage);
			dos.writeByte(lives);
			dos.writeByte(bombLimit);
			dos.writeByte(blastRange);
			dos.writeByte(speedSetting);
            dos.writeByte(powerLevel);
			// toByteArray already holds all six bytes, because DataOutputStream writes each byte
			// straight through to the array stream.
			byte[] saveData = baos.toByteArray();
			writeRecord(saveData, "bombman");
			dos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void saveDefaults() 
	{
		try 
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			// Defaults: stage 1, 3 lives, bombLimit 1, blastRange 1, speedSetting 4, powerLevel 0.
			dataOutputStream.writeByte(1);
			dataOutputStream.writeByte(3);
			dataOutputStream.writeByte(1);
			dataOutputStream.writeByte(1);
			dataOutputStream.writeByte(4);
            dataOutputStream.writeByte(0);
			byte[] data = byteArrayOutputStream.toByteArray();
			writeRecord(data, "bombman");
			dataOutputStream.close();
			byteArrayOutputStream.close();
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private static void writeRecord(byte[] data, String recordName) 
	{
		RecordStore rs = null;
		try 
		{
			// Passing true creates the store if it does not exist yet.
			rs = RecordStore.openRecordStore(recordName, true);
			// The first record added to a store gets id 1, so later saves overwrite that same
			// record instead of appending new ones.
			if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
			else rs.setRecord(1, data, 0, data.length);
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			closeStore(rs);
		}
	}

	// Closes a store that was opened, also when reading or writing it failed.
	private static void closeStore(RecordStore rs)
	{
		try
		{
			if (rs != null) rs.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean hasRecordStores() 
	{
		try 
		{
			// listRecordStores returns null when the suite owns no stores, so true means only that
			// some store exists, not necessarily this one.
			return (RecordStore.listRecordStores() != null);
		} 
        catch (Exception e) 
		{
			return false;
		}
	}

	private static byte[] readRecord(String recordName) 
	{
		RecordStore rs = null;
		try 
		{
			if (RecordStore.listRecordStores() == null) return null;
			// Passing false makes a missing store throw instead of being created, and the catch
			// turns that into a null result.
			rs = RecordStore.openRecordStore(recordName, false);
			byte[] data = rs.getRecord(1);
			return data;
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			closeStore(rs);
		}
	}

	public final void load() 
	{
		try 
		{
			
			byte[] saveData = readRecord("bombman");
			// With no record, the fields keep whatever they held before, which is 0 for a fresh
			// object.
			if (saveData == null) return;
			
			ByteArrayInputStream bais = new ByteArrayInputStream(saveData);
			DataInputStream dis = new DataInputStream(bais);
			// Reads must follow the write order. A record shorter than six bytes throws
			// EOFException, which is caught silently below; the fields read before it stay updated
			// and the later ones stay unchanged.
			this.stage = dis.readByte();
			this.lives = dis.readByte();
			this.bombLimit = dis.readByte();
			this.blastRange = dis.readByte();
			this.speedSetting = dis.readByte();
            this.powerLevel = dis.readByte();
			bais.close();
			dis.close();
		} 
        catch (Exception e) {}
	}

    public final byte getBlastRange()
    {
        return blastRange;
    }

    public final void setBlastRange(byte blastRange)
    {
        this.blastRange = blastRange;
    }

    public final byte getBombLimit()
    {
        return bombLimit;
    }

    public final void setBombLimit(byte bombLimit)
    {
        this.bombLimit = bombLimit;
    }

    public final byte getStage() 
    {
	    return this.stage;
	}
    public final void setStage(byte stage) 
    {
        this.stage = stage;
    }


	public final byte getLives() 
    {
		return this.lives;
	}

	public final void setLives(byte lives) 
    {
		this.lives = lives;
	}

    public final byte getSpeedSetting()
    {
        return this.speedSetting;
    }

    public final void setSpeedSetting(byte speedSetting)
    {
        this.speedSetting = speedSetting;
    }


    public final byte getPowerLevel()
    {
        return this.powerLevel;
    }

    public final void setPowerLevel(byte powerLevel)
    {
        this.powerLevel = powerLevel;
    }

}
