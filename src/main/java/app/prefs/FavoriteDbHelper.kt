/*
 * Keeps favourite skins in a local SQLite table of image paths and numbers. Callers add rows with
 * insertFavorite, remove them by path with deleteFavorite, and read them all back as SkinModel
 * objects with getFavorites.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

class FavoriteDbHelper(context: Context) :
    SQLiteOpenHelper(context, "Favorite.db", null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase?) {
        // The table has no key or unique constraint, so inserting the same path twice stores two
        // rows.
        database?.execSQL("CREATE TABLE favorite_table(image_path VARCHAR,image_number INTEGER )")
    }

    /**
     * Any version change drops the table and recreates it empty, which erases every saved
     * favourite.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        database?.execSQL("DROP TABLE IF EXISTS favorite_table")
        onCreate(database)
    }

    fun insertFavorite(number: Int, imagePath: String?) {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put("image_path", imagePath)
        values.put("image_number", number)
        db.insert("favorite_table", null, values)
        // The database is closed right after the insert; later reads or writes reopen it through
        // writableDatabase or readableDatabase.
        db.close()
    }

    fun deleteFavorite(imagePath: String?) {
        // Removes every row with a matching path, including duplicates, and does nothing if none
        // match.
        writableDatabase.delete("favorite_table", "image_path = ?", arrayOf(imagePath))
    }

    @SuppressLint("Range")
    fun getFavorites(): ArrayList<SkinModel> {
        val favorites: ArrayList<SkinModel> = ArrayList<SkinModel>()
        val emptyList: ArrayList<SkinModel> = ArrayList<SkinModel>()
        val cursor = readableDatabase.rawQuery("SELECT  * FROM favorite_table", null)
        var empty = true
        if (cursor.moveToFirst()) {
            do {
                favorites.add(
                    SkinModel(
                        cursor.getString(cursor.getColumnIndex("image_path")),
                        cursor.getInt(cursor.getColumnIndex("image_number"))
                    )
                )
                empty = false
            } while (cursor.moveToNext())
        }
        cursor.close()
        // empty stays true only when no row was read. Both branches give an empty list then, so the
        // result is never null.
        return if (empty) emptyList else favorites
    }

    companion object {
        private const val DATABASE_VERSION = 1
    }
}
