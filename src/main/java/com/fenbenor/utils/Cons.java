/*
 * Keeps process-wide settings as public static fields: local storage directories, a page size and
 * per-list page limits, endpoint strings, and lists that cache fetched results. No field is final,
 * so any caller can reassign a value at runtime. Each endpoint built from http is computed once,
 * when the class initializes, so a later change to http does not reach them.
 */
package com.fenbenor.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Cons {
	
	/**
	 * Both directory paths end with a separator, so a file name can be appended directly.
	 */
	public static String LOACL_MUSIC_PATH = "/sdcard/FenbeNor/";

	
    public static String LOACL_VIBRATE_PATH = "/sdcard/CMVibrate/";
    
    public static String VERSION = "S1.0";
    
	public static String ZERO = "1000001725";

	public static int PERPAGE = 15;
	
	/**
	 * Every MAX_PAGE counter starts at 1 and is a plain static int with no synchronization, shared
	 * by every reader and writer.
	 */
	public static int SINGER_LIST_MAX_PAGE = 1;
	
	public static int RECOMMENDMUSIC_MAX_PAGE = 1;
	
	public static int RANKMUSIC_MAX_PAGE = 1;
	
	public static int ALBUMMUSIC_MAX_PAGE = 1;
	
	public static int SEARCHMUSIC_MAX_PAGE = 1;
	
	public static int ALBUMLIST_MAX_PAGE = 1;
	
	public static int CUR_SELECT = 0;

	public static boolean isOpenStorage = false;

	public static boolean isDownloadImage = true;
	/**
	 * The endpoints below that are built on http copy its value at class initialization.
	 * JIN_QU_MUSICS_ADDRESS and SINGER_LIST_ADDRESS are written out in full and do not depend on
	 * it.
	 */
	public static String http = "http://api.music.example/m/";

	public static String TAG_ADDRESS = http + "searchTagList/";

	public static String TAG_MUSICS_ADDRESS = http + "searchMusicListbytag/";

	public static String BANG_DAN_ADDRESS = http + "musicCategory/";

	public static String BANG_DAN_MUSICS_ADDRESS = http + "musicList/";

	public static String JIN_QU_MUSICS_ADDRESS = "http://api.music.example/Base/MusicList/";

	public static String SINGER_LIST_ADDRESS = "http://api.music.example/Base/SingerList/";

	public static String MUSIC_DOWNLOAD_ADDRESS = http + "musicAddress/";

	public static String SEARCH_KEY = http + "searchMusicByKey/";

	public static String CALL_BACK_OPEN = http + "crbtOpen/";

	public static String CALL_BACK_LISTEN = http + "crbtPreListen/";

	public static String CALL_BACK_ORDER = http + "crbtOrder/";

	public static String CALL_BACK_DEFAULT = http + "crbtBoxDefault/";

	public static String RING_POLICY = http + "ringPolicy/";

	public static String RING_DOWNLOAD_LINK = http + "ringDownlink/";

	public static String SONG_OPEN = http + "songOpen/";

	public static String SONG_POLICY = http + "songPolicy/";

	public static String SONG_DOWNLOAD_LINK = http + "songDownlink/";

	public static String CHECK_USER_STORAGE = http + "crbtBoxQuery/";

	public static String DELETE_USER_STORAGE = http + "crbtBoxDelete/";

	public static String SEND_PEOPLE_STORAGE = http + "crbtPresent/";

	public static String QUERY_USER_OPEN = http + "crbtOpenCheck/";
	
	public static String SEARCH_SPECIAL_INFO = http + "searchAlbumListbysinger/";
	
	public static String ALBUM_MUSIC_INFO = http + "searchMusicListbyalbum/";
	
	/**
	 * Only downloadingList is wrapped for synchronized access. Iterating it still needs a
	 * synchronized block on the list, as Collections.synchronizedList requires. Every other list
	 * here is a plain ArrayList.
	 */
	public static List downloadingList = Collections.synchronizedList(new ArrayList());
	
	public static ArrayList<HashMap<String,String>> chartArrayList = new ArrayList<HashMap<String,String>>();

	public static ArrayList<HashMap<String,String>> rankMusicArrayList = new ArrayList<HashMap<String,String>>();
	
	public static ArrayList<HashMap<String,String>> recommendMusicArrayList = new ArrayList<HashMap<String,String>>();
	
	/**
	 * These lists are raw types, so element types are not checked and readers must cast what they
	 * take out.
	 */
	public static ArrayList albumSingerArrayList = new ArrayList();
	
	public static ArrayList albumMusicArrayList = new ArrayList();
	
	public static ArrayList albumArrayList = new ArrayList();
	
	public static ArrayList searchMusicArrayList = new ArrayList();
	
	public static ArrayList storageArrayList = new ArrayList();
	
	/**
	 * The price is stored as a String rather than a number.
	 */
	public static String Storage_PRICE = "500";
	
}
