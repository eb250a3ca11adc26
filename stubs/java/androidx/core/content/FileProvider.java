// Stand-in for AndroidX's FileProvider: shares files as content://<authority>/root<path> Uris
// (one root, the file system root) and serves them: name and size, type, and the file itself.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class FileProvider extends ContentProvider {
    private static final String ROOT = "root";
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** The path strategy for the provider with this authority. */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        // The context is ignored, and every authority gets one root at the file system root; the
        // library reads its roots from the provider's meta-data paths.
        return new PathStrategy(authority);
    }

    /** Maps files to content Uris of one authority and back. */
    public static class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        /** The content Uri for a file. */
        public Uri getUriForFile(File file) {
            // Uses the absolute path, where the library uses the canonical path.
            String path = file.getAbsolutePath();
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/" + ROOT + Uri.encode(path, "/")).build();
        }

        public File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            int split = path == null ? -1 : path.indexOf('/', 1);
            if (split < 0 || !ROOT.equals(Uri.decode(path.substring(1, split)))) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            // No canonical-path check here; the library throws SecurityException for a file
            // outside the root.
            return new File(Uri.decode(path.substring(split)));
        }
    }

    private static File file(Uri uri) {
        return new PathStrategy(uri.getAuthority()).getFileForUri(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = file(uri);
        if (projection == null) {
            projection = COLUMNS;
        }
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = column;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns[count] = column;
                values[count++] = file.length();
            }
        }
        String[] knownColumns = new String[count];
        Object[] knownValues = new Object[count];
        System.arraycopy(columns, 0, knownColumns, 0, count);
        System.arraycopy(values, 0, knownValues, 0, count);
        MatrixCursor cursor = new MatrixCursor(knownColumns, 1);
        cursor.addRow(knownValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = file(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0; the library deletes the file and returns 1 when it did.
        return 0;
    }
}
