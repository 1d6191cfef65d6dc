/*
 * Keeps the search history as a list of strings, newest first, in two private app files. One file
 * holds the entries joined by a separator; the other holds that content's byte length as four
 * big-endian bytes. A single shared instance loads the files lazily on the first getItems or
 * addItem, and addItem changes only the in-memory list until save is called. clear deletes both
 * files and leaves an empty list.
 */
package com.sylavan.android.sozluk.service;

import android.content.Context;

import com.sylavan.android.sozluk.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

public final class HistoryStore {
	private final String historyKey = "SylavanHistory";
	
	private final String sizeKey = "SylavanHistorySize";
	
	private final String separator = "€#";
	
	/**
	 * Charset name read from app resources; used to encode entries and separator on save and to
	 * decode on load.
	 */
	private String encoding;
	
	/**
	 * Created on the first getInstance call and kept afterwards; later calls ignore their context
	 * argument.
	 */
	private static HistoryStore instance;
	private Context context;
	
	private ArrayList items;
	
	private HistoryStore(Context context) {
		encoding = context.getString(R.string.Default_Encoding);
		this.context = context;
	}
		
	public static HistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryStore(context);
		}
		return instance;
	}
	
	//private
	
	private boolean loadHistory() {
		boolean flag = false;
		
		// Loads only once: items is assigned before reading, so a missing or unreadable file, as
		// on first run, leaves an empty list and a false result, and later calls never retry.
		if (items == null) {
			items = new ArrayList();
			
			try {
				//history içeriğinin boyutunu loading
				FileInputStream sizeInput = context.openFileInput(sizeKey);
				byte[] sizeAsByte = new byte[4];
				sizeInput.read(sizeAsByte);
				
				//geçici olan stream i kapattık. ihtiyaç duymuyoruz çünkü.
				sizeInput.close();
				
				//4 baytlık boyutu en anlamlı bayttan başlayarak int e çeviriyoruz.
				int size = ((sizeAsByte[0] << 24) + 
						((sizeAsByte[1] & 0xFF) << 16) + 
						((sizeAsByte[2] & 0xFF) << 8) + 
						((sizeAsByte[3] & 0xFF)));
				
				//tarihi içeriğini loading
				FileInputStream history = context.openFileInput(historyKey);	
				// The size file tells how many bytes of history to read, so the buffer matches the
				// content written by save.
				byte[] historyAsByte = new byte[size];
				history.read(historyAsByte);
				
				//geçici olan stream i kapattık. ihtiyaç duymuyoruz çünkü.
				history.close();
				
				//ayraca göre böleceğiz aralarından.
				Scanner tokenizer = new Scanner(new String(historyAsByte, encoding)).useDelimiter(Pattern.quote(new String(separator.getBytes(), encoding)));
				
				// Splitting on the separator gives the entries in saved order, newest first.
				while (tokenizer.hasNext()) {
					items.add(tokenizer.next());
				}
				
				//başarılı bir şekilde yükledi
				flag = true;
			} catch (Exception e) {
				//hata
				flag = false;
				e.printStackTrace();
			}
		} else {
			//zaten yüklenmiş history in
			flag = true;
		}
		
		//başarılı mı değil midir?
		return flag;
	}
	
	//public methods
		
	//istediğimiz içeriğe ulaşalım.
	public final ArrayList getItems() {
		if (items == null) {
			loadHistory();
		}
		
		return this.items;
	}
	
	//içeriğe yeni bir değer ekle.
	public final void addItem(String term) {
		if (this.items == null) {
			loadHistory();
		}
		
		//bir eleman varsa ve son eklenen elemanın değeri bu değerle aynı değilse veya
		//hiç eleman yoksa yeni elemanını başa ekle.
		if (this.items.size() == 0 ||
				(this.items.size() > 0 &&
						!((String) this.items.get(0)).equals(term))) {
			// New terms go to the front, and only a repeat of the current newest term is skipped:
			// searches A, B, A keep three entries while A, A keeps one.
			this.items.add(0, term);
		}
	}
	
	//save etmek için.
	public final boolean save() {
		//başarılı mı değil midir?
		boolean flag = false;
		
		try {
			// An empty list writes nothing and returns false, leaving earlier files untouched.
			// Otherwise size counts every entry and separator byte, with no separator after the
			// last entry: two entries of 3 and 4 bytes with an s-byte separator give 7 + s.
			if (this.items != null && this.items.size() > 0) {
				//dosyaya yazmak için.
				FileOutputStream historyOutput = context.openFileOutput(historyKey, Context.MODE_PRIVATE);
				
				//separator in kendisi
				byte[] separatorAsByte = separator.getBytes(encoding);
				
				//size of writing memo
				int size = 0;
				
				//son indexe gelene kadarki elemanları yazıyoruz, son elemanın sonuna ayracı eklemeye gerek olmadan.
				for (int i = 0; i < this.items.size() - 1; i++) {
					//elemanın bytelarla yazılmış hali
					byte[] element = ((String) this.items.get(i)).getBytes(encoding);
					
					//elemanı diske yazıyoruz.
					historyOutput.write(element);
					
					//saymaya başlıyoruz. öncekini de kapsayarak.
					size += element.length;
					
					//ayraç eklenmesi için. elemanların arasına.
					historyOutput.write(separatorAsByte);
					
					//saymaya başlıyoruz. öncekini de kapsayarak.
					size += 	separatorAsByte.length;
				}
				
				//sonuncuyu ayraçsız yazıyoruz.
				historyOutput.write(((String) this.items.get(this.items.size() - 1)).getBytes(encoding));
				
				//saymaya başlıyoruz. öncekini de kapsayarak.
				size += ((String) this.items.get(this.items.size() - 1)).getBytes(encoding).length;
				//gerekli temizlik işlemi. dosyayı kapat.
				historyOutput.close();

				//boyutu yazmak için.
				FileOutputStream sizeOutput = context.openFileOutput(sizeKey, Context.MODE_PRIVATE);
				
				//bir integer boyutunda olan yeri boş bir dizi oluşturuyoruz. 
				byte[] sizeAsByte = new byte[4];
				
				//yazmak için en yüksek önemli bitten başlayarak en az anlamlı bite gelecek şekilde sıralıyoruz.
				sizeAsByte[0] = (byte) (size >>> 24);
				// Big-endian split matching the decoding in loadHistory: 300 (0x12C) is written as
				// 0, 0, 1, 44.
				sizeAsByte[1] = (byte) (size >>> 16);
				sizeAsByte[2] = (byte) (size >>> 8);
				sizeAsByte[3] = (byte) (size);
				
				//son olarak onu da yaz geç. bu boyut bize esas lazim olan.
				sizeOutput.write(sizeAsByte);
				
				//gerekli temizlik işlemi. dosyayı kapat.
				sizeOutput.close();
				
				//başarılı bir şekilde yazdı
				flag = true;
			} else {
				//yazılacak birşey yok. boş. o boşu yazmaya gerek yok. 
				flag = false;
			}
		} catch (Exception e) {
			//hata
			flag = false;
			e.printStackTrace();
		}
		
		//başarılı mı değil midir?
		return flag;
	}
	
	//temizlik hassasiyeti
	public final boolean clear() {
		// Both files are removed and the list replaced, so later getItems returns empty without
		// reloading; returns true only when both deletions succeed.
		boolean historyDeleted = context.deleteFile(historyKey); //içeriğini temizlediğimiz history
		boolean sizeDeleted = context.deleteFile(sizeKey); //inin boyutu. 
		
		//temizlik işleminden sonra			
		items = new ArrayList();
		
		//başarılı mı değil midir?
		return (historyDeleted && sizeDeleted);
	}
}
