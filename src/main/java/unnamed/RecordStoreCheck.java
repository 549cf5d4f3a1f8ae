/*
 * Checks whether the TCALC record store exists. Opening without create succeeds and the store is
 * closed, returning false; if that open throws RecordStoreException, the store is created and true
 * is returned.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreCheck
{
  public static boolean ensureRecordStore()
  throws RecordStoreException, IOException
  {
    try
    {
      RecordStore recordStore = RecordStore.openRecordStore("TCALC", false);
      recordStore.closeRecordStore();
    }
    catch (RecordStoreException rse)
    {
      // A failure while creating the store propagates to the caller.
      RecordStore.openRecordStore("TCALC", true);
      return true;
    }

    return false;
  }
}
