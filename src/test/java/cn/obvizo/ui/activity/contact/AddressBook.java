/*
 * Serves phone entries to any code that queries the contacts authority under Robolectric. put
 * registers this provider for that authority and fills a shared list of name, sort-key and number
 * triples, sorted by sort key. query turns that list into a cursor with one row per person, in the
 * columns the caller asks for. Each put replaces the earlier entries, so a test calls it before
 * opening the screen that reads the address book. Writes through insert, update and delete change
 * nothing and report no result.
 */
package cn.obvizo.ui.activity.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's own address book: the entries a test puts there, as the contacts provider lists phone numbers. */
public class AddressBook extends ContentProvider {
    /**
     * Each element is {display name, sort key, number}. It is static, so put and the instance
     * Robolectric creates share it, and every read or write holds its lock.
     */
    private static final List<String[]> PEOPLE = new ArrayList<>();

    /** Puts people (name, sort key, number, ...) into the phone's address book, in sort-key order. */
    public static void put(String... entries) {
        synchronized (PEOPLE) {
            PEOPLE.clear();
            // Registers a new provider instance on each call; queries read only the static list,
            // so the instance holds no data of its own.
            Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
            // Takes the arguments three at a time, so six arguments give two people; a trailing
            // group shorter than three throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < entries.length; i += 3) {
                PEOPLE.add(new String[]{entries[i], entries[i + 1], entries[i + 2]});
            }
            // Orders by String.compareTo on the sort key, so "HAN MEI MEI" comes before "ZHANG
            // SAN" whatever order the arguments came in; query hands the rows out in this order
            // and ignores its own sort argument.
            PEOPLE.sort((a, b) -> a[1].compareTo(b[1]));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor's columns are exactly the requested projection; selection and args are never
        // read, so every query returns every person.
        MatrixCursor cursor = new MatrixCursor(projection);
        synchronized (PEOPLE) {
            for (int i = 0; i < PEOPLE.size(); i++) {
                String[] p = PEOPLE.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME:
                            row[c] = p[0];
                            break;
                        case ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY:
                            row[c] = p[1];
                            break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER:
                            row[c] = p[2];
                            break;
                        // Lookup keys and all other columns come from the 1-based position: the
                        // second person gets "lookup-2", and 2 in any other column such as an id.
                        case ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY:
                            row[c] = "lookup-" + (i + 1);
                            break;
                        default:
                            row[c] = i + 1;
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Answers the phone-number list type for every uri.
        return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
