/*
 * Reads the device's contacts into MyContacts objects and passes lists to a callback.
 * getAllContacts first replays the list cached as JSON through SPUtil. It then queries each
 * contact's name, phone and nickname, hands the fresh list to the callback and saves it as the new
 * cache. The callback can therefore fire twice per call, first with the older cached data.
 */
package com.evvidor.commonlib.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.evvidor.commonlib.bean.MyContacts;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    /**
     * SPUtil key under which the last non-empty contact list is stored as JSON.
     */
    private final String CONTACTS_DATA = "CONTACTS_DATA";

    public ContactUtils(MyContactsCallBack myContactsCallBack) {
        this.myContactsCallBack = myContactsCallBack;
    }

    private MyContactsCallBack myContactsCallBack;

    public interface MyContactsCallBack {
        void callBackList(List<MyContacts> contacts);
    }

    public ArrayList<MyContacts> getAllContacts(Context context) {
        // Runs before any provider query, so the callback receives the cached list before the
        // fresh one.
        cacheList();
        ArrayList<MyContacts> lists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);
        try {
        while (cursor.moveToNext()) {
            // One MyContacts per contact row; the per-contact cursors are closed in the finally
            // block even if a read throws.
            MyContacts myContacts = new MyContacts();
            Cursor phoneNum = null;
            Cursor cursorNickName = null;
            try {

            //获取联系人id
            String conId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //获取联系人姓名
            String displayName = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            myContacts.name = displayName;

            //数据库查询对应id
            phoneNum = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + conId,
                    null, null);
            //获取联系人电话
            while (phoneNum.moveToNext()) {
                String number = phoneNum.getString(phoneNum.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Dashes and spaces are removed, e.g. "555-123 4567" becomes "5551234567"; each
                // phone row overwrites the previous one, so only the last number read is kept.
                String phone = number.replace("-", "").replace(" ", "");
                myContacts.phone = phone;
            }

            //获取联系人昵称开始
            cursorNickName = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.StructuredName.DATA1},
                    ContactsContract.Data.CONTACT_ID + "=?" + " AND "
                            + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "="
                            + "'" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'",
                    new String[]{conId}, null);
            // The query keeps only rows of the nickname MIME type, whose data1 column holds the
            // nickname; as with phones, the last row read wins.
            if (cursorNickName.moveToFirst()) {
                do {
                    String note = cursorNickName.getString(cursorNickName.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));
                    myContacts.note = note;
                    Log.d("note:", String.valueOf(note));
                } while (cursorNickName.moveToNext());
            }
            //获取联系人昵称结束

            lists.add(myContacts);
            } finally {
                if (phoneNum != null) {
                    phoneNum.close();
                }
                if (cursorNickName != null) {
                    cursorNickName.close();
                }
            }
        }
        } finally {
            cursor.close();
        }
        // The fresh list is delivered and cached only after every cursor is closed.
        addContactsList(lists);
        return lists;
    }

    private void cacheList() {
        String json = SPUtil.getInstance().getStringS(CONTACTS_DATA);
        // A missing or empty cache gives no early callback.
        if (json != null && !json.equals("")) {
            Type type = new TypeToken<List<MyContacts>>() {
            }.getType();
            // The TypeToken keeps the generic List<MyContacts> type, so Gson builds MyContacts
            // elements instead of generic maps.
            List<MyContacts> list = new Gson().fromJson(json, type);
            if (myContactsCallBack != null) {
                myContactsCallBack.callBackList(list);
            }
        }
    }

    private void addContactsList(ArrayList<MyContacts> contacts) {
        // An empty result neither notifies the callback nor overwrites the cache, so the previous
        // cached list stays in place.
        if (contacts != null && contacts.size() > 0) {
            if (myContactsCallBack != null) {
                myContactsCallBack.callBackList(contacts);
            }
            SPUtil.getInstance().setStringS(CONTACTS_DATA, GsonUtilsLib.getGson().toJson(contacts));
        }
    }
}
