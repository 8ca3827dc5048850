/*
 * Holds one saved game (time left, target score, level, score, a continuing flag and a 6x6 int
 * board) and stores it as a single record in the RMS store "CrushData". serialize writes the
 * fields in a fixed order, with the board row by row, and load reads them back in that same order,
 * so the two must change together. save adds the record when the store is empty and otherwise
 * overwrites record 1. When load finds the store empty, it resets every field to zero or false and
 * saves that.
 */
package mivevan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

final class SaveData {
  int    timeLeft;
  int    targetScore;
  int    level;
  int    score;
  int[][] board;
  boolean continuing;
  private boolean isNewRecord;

  SaveData() {
    // board must exist before load runs, because load fills it in place.
    board = new int[6][6];
    load();
  }

  private byte[] serialize() {
    ByteArrayOutputStream bas = null;
    DataOutputStream das = null;
    byte[] data = null;
    try {
      bas = new ByteArrayOutputStream();
      das = new DataOutputStream(bas);

      das.writeInt(timeLeft);
      das.writeInt(targetScore);
      das.writeInt(level);
      das.writeInt(score);
      // The record layout is four ints (16 bytes), one boolean (1 byte) and 36 board ints (144
      // bytes), 161 bytes in all.
      das.writeBoolean(continuing);

      for (int i = 0; i < 6; i++) {
        for (int j = 0; j < 6; j++) {
          das.writeInt(board[i][j]);
        }
      }

      data = bas.toByteArray();

    } catch (Exception ex) {
    } finally {
      try { das.close(); } catch (Exception e) {}
      try { bas.close(); } catch (Exception e) {}
    }
    return data;


  }

  private void writeRecord(RecordStore recordstore, byte[] savedata, int index) {
    try {
      // save sets isNewRecord just before this call. addRecord creates the first record, which is
      // id 1 in a fresh store, and later saves overwrite record 1.
      if (isNewRecord) {
        recordstore.addRecord(savedata, 0, savedata.length);
      } else {
        recordstore.setRecord(1, savedata, 0, savedata.length);
      }
    } catch (RecordStoreNotFoundException e) {
    } catch (Exception e) {
    }
  }


  public final void save() {
    try {

      RecordStore record_store = RecordStore.openRecordStore("CrushData", true);

      int recordnum = record_store.getNumRecords();
      if (recordnum <= 0) {
        isNewRecord = true;
      } else {
        isNewRecord = false;
      }

      byte[] savearray = serialize();
      writeRecord(record_store, savearray, 1);

      record_store.closeRecordStore();
    } catch (Exception ex) {
    }

  }


  public final void load() {
    try {
      RecordStore record_store = RecordStore.openRecordStore("CrushData", true);
      int recordnum = record_store.getNumRecords();

      // An empty store is filled with defaults and saved, so after this the store holds record 1.
      if (recordnum <= 0) {

        record_store.closeRecordStore();
        timeLeft = 0;
        targetScore = 0;
        level = 0;
        score = 0;
        continuing = false;

        for (int i = 0; i < 6; i++) {
          for (int j = 0; j < 6; j++) {
            board[i][j] = 0;
          }
        }

        save();
        return;
      }

      // Fields are read in the order serialize writes them. A short or failed read stops partway
      // and leaves the later fields with their earlier values.
      byte[] readarray = record_store.getRecord(1);

      DataInputStream das = null;

      try {

        das = new DataInputStream(new ByteArrayInputStream(readarray));

        timeLeft = das.readInt();
        targetScore = das.readInt();
        level = das.readInt();
        score = das.readInt();
        continuing = das.readBoolean();

        for (int i = 0; i < 6; i++) {
          for (int j = 0; j < 6; j++) {
            board[i][j] = das.readInt();
          }
        }
      } catch (Exception e) {
      } finally {
        try { das.close(); } catch (Exception e) {}
      }

      record_store.closeRecordStore();
    } catch (Exception ex) {
    }

  }

}
