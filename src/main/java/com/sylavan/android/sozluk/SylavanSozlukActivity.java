/*
 * The main dictionary screen has a search box with autocomplete, a result list and three
 * pronunciation flag buttons. Searches go through searchTerm, which starts a full SearchTask and
 * pushes the previous term onto a static back stack; SearchTask then fills the list and calls
 * setFlagButtons. The back key walks that stack before finishing, the history screen can feed a
 * term back through onActivityResult, and static fields keep the adapter, the current term and
 * pending requests across new instances.
 */
package com.sylavan.android.sozluk;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylavan.android.sozluk.model.ResultItem;
import com.sylavan.android.sozluk.model.SearchQuery;
import com.sylavan.android.sozluk.service.HistoryStore;
import com.sylavan.android.sozluk.service.QueryRequest;
import com.sylavan.android.sozluk.service.QueryType;

import java.util.Stack;

public class SylavanSozlukActivity extends ListActivity {

	/**
	 * Package-visible so that the listeners and SearchTask can read it and fill it.
	 */
	AutoCompleteTextView searchTextView;
	private Button usaButton;
	private Button ukButton;
	private Button australiaButton;
	/**
	 * Set by SearchTask when a full search starts and cleared when it ends.
	 */
	ProgressDialog progressDialog;
	

	/**
	 * Holds the list adapter only between a non-finishing onDestroy and the next onCreate, which
	 * restores it and then clears it.
	 */
	private static ListAdapter savedAdapter;

	/**
	 * The term last passed to searchTerm; it is pushed onto the back stack when a different term
	 * is searched.
	 */
	private static String currentTerm;
	
	/**
	 * Static, so the menu toggle holds for new instances of this activity as well.
	 */
	static boolean autoCompleteEnabled = true;

	/**
	 * Holds the latest task of either kind, because full searches and autocomplete lookups both
	 * overwrite it; the progress cancel listener cancels whatever it holds.
	 */
	static SearchTask searchTask;
	/**
	 * The current autocomplete request; once its done flag is set, SearchTask ignores its
	 * suggestions.
	 */
	static QueryRequest lastRequest;

	HistoryStore historyStore;

	/**
	 * Released and cleared in onPause.
	 */
	static MediaPlayer mediaPlayer;
	
	static String audioUrl;

	/**
	 * Back stack of earlier terms, created only if null and popped by the back key.
	 */
	private static Stack historyStack;

	/**
	 * A pulsing animation: in each 400 ms pass it shrinks to half size around its centre and fades
	 * to 0.3 alpha, then reverses, and it repeats without end.
	 */
	AnimationSet flagAnimation;

	/**
	 * All three flags are disabled first, and each voice URL then enables the flag whose accent
	 * code it contains and becomes that button's tag for playback. A URL that matches no code is
	 * ignored, and a later URL with the same code replaces the tag. If voiceUrls is null nothing
	 * changes, so the previous term's flags stay as they were.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void setFlagButtons(QueryRequest request){
		if(request.envelope.response.voiceUrls!=null){

			usaButton.setBackgroundResource(R.drawable.usa_flag_disabled);
			usaButton.setEnabled(false);
			ukButton.setBackgroundResource(R.drawable.uk_flag_disabled);
			ukButton.setEnabled(false);
			australiaButton.setBackgroundResource(R.drawable.australia_flag_disabled);
			australiaButton.setEnabled(false);

			for(int i=0;i<request.envelope.response.voiceUrls.size();i++){

				String voiceUrl=(String)request.envelope.response.voiceUrls.get(i);

				if(voiceUrl.contains("AmE")){
					usaButton.setTag(voiceUrl);
					usaButton.setBackgroundResource(R.drawable.usa_flag);
					usaButton.setEnabled(true);
				}
				else if(voiceUrl.contains("BrE")){
					ukButton.setTag(voiceUrl);
					ukButton.setBackgroundResource(R.drawable.uk_flag);
					ukButton.setEnabled(true);
				}
				else if(voiceUrl.contains("AuE")){
					australiaButton.setTag(voiceUrl);
					australiaButton.setBackgroundResource(R.drawable.australia_flag);
					australiaButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Asks the user to turn the internet connection on.
	 */
	final void showNoConnectionMessage(){
		// The dialog is cancelable, so the back key also closes it; its button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Uygulamayı çalıştırabilmek için internet bağlantınızı açınız.")
		.setCancelable(true)
		.setNeutralButton("Tamam",new NoInternetDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * An empty term does nothing. goneBackward is true only when the back key replays a popped
	 * term, so that term is not pushed again. The previous term is pushed only when it exists,
	 * differs from the new term and is not already on top: searching "a", "b", "b" pushes only
	 * "a". Any pending autocomplete request is also retired, so its suggestions don't drop down
	 * over the results.
	 */
	protected final void searchTerm(String term,boolean goneBackward){

		if(term.length()>0){

			// create a request object
			QueryRequest request = new QueryRequest();
			request.type = QueryType.QueryTerm;
			request.query = new SearchQuery(term);

			// create an async search task and execute
			searchTask = new SearchTask(this, false);
			searchTask.execute(request);

			// set search bar text and select all of it
			searchTextView.setText(term);
			// Selecting all lets the next typing replace the term; the setText just before fires
			// the text watcher with start 0, which starts no autocomplete lookup.
			searchTextView.setSelection(0,term.length());

			// unless going back, remember the previous term for the back key
			if(!goneBackward)
				if((historyStack.size()==0 || !historyStack.peek().equals(currentTerm))
						&& currentTerm!=null && !term.equals(currentTerm))
					historyStack.push(currentTerm);

			currentTerm=term;

			if(lastRequest!=null)
				lastRequest.done=true;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply carries a term, and the history screen sends one when a term is
		// tapped; leaving history with back changes nothing here.
		if(resultCode==RESULT_OK){
			String term=data.getStringExtra("term");
			searchTerm(term, false);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sylavan_sozluk);

		// The cast requires the layout's search view to be an AutoCompleteAdvancedTextView.
		searchTextView=(AutoCompleteAdvancedTextView)findViewById(R.id.searchAutoCompleteTextView);
		ImageButton searchButton=findViewById(R.id.searchImageButton);
		ImageButton historyButton=findViewById(R.id.historyImageButton);
		usaButton=findViewById(R.id.usaListenButton);
		ukButton=findViewById(R.id.ukListenButton);
		australiaButton=findViewById(R.id.australiaListenButton);

		flagAnimation=new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		flagAnimation.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		flagAnimation.addAnimation(alphaAnimation);
		flagAnimation.setDuration(400);

		searchButton.setOnClickListener(new SearchButtonListener(this));
		historyButton.setOnClickListener(new OpenHistoryListener(this));

		// to play pronunciation
		PlayClickListener playListener = new PlayClickListener(this);
		// The flags start disabled and share one listener; setFlagButtons enables them once a
		// search returns voice URLs.
		usaButton.setEnabled(false);
		usaButton.setOnClickListener(playListener);
		ukButton.setEnabled(false);
		ukButton.setOnClickListener(playListener);
		australiaButton.setEnabled(false);
		australiaButton.setOnClickListener(playListener);

		// to open auto complete drop down
		searchTextView.addTextChangedListener(new SearchTextWatcher(this));

		searchTextView.setOnEditorActionListener(new SearchOnEnterListener(this));
		
		getListView().setOnScrollListener(new HideKeyboardOnScrollListener(this));

		// The stack is static, so it is created only on the first start and kept for later
		// instances.
		if(historyStack==null) historyStack=new Stack<String>();

		// Restores results parked by onDestroy, then clears the slot so that a later fresh start
		// shows an empty list.
		if(savedAdapter!=null)
			setListAdapter(savedAdapter);

		savedAdapter=null;

		historyStore=HistoryStore.getInstance(this);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.sylavan_sozluk_menu, menu);

		// The first menu item is the autocomplete toggle; its title and icon offer the opposite of
		// the current state.
		if(autoCompleteEnabled){
			menu.getItem(0).setTitle("Otomatik Tamamlamayı Kapat");
			menu.getItem(0).setIcon(R.drawable.autocomplete_off_menu_item);
		}
		else{
			menu.getItem(0).setTitle("Otomatik Tamamlamayı Aç");
			menu.getItem(0).setIcon(R.drawable.autocomplete_on_menu_item);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finishing activity drops its results; otherwise the adapter is parked for the next
		// instance.
		if(!isFinishing()){
			savedAdapter=getListAdapter();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: it replays earlier terms from the stack, newest first,
		// and finishes the activity only when the stack is empty.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(historyStack.isEmpty())
				finish();
			else{
				searchTerm((String)historyStack.pop(),true);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The cast assumes the list holds a ResultAdapter, which is what SearchTask sets.
		ResultAdapter adapter = (ResultAdapter)getListAdapter();
		ResultItem item = adapter.getItem(position);
		// only search for term if it is not a category
		if(!item.getCategory().equals("Kategori")){
			searchTextView.setText(item.getTerm());
			searchTerm(item.getTerm(),false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.autoCompleteMenuItem:
			// This only flips the flag; onPrepareOptionsMenu updates the item's label before the
			// menu is next shown.
			autoCompleteEnabled=!autoCompleteEnabled;
			break;

		case R.id.termsOfUseMenuItem:
			AlertDialog.Builder termsBuilder = new AlertDialog.Builder(SylavanSozlukActivity.this);
			termsBuilder.setMessage("Lexova Sözlük’te yer alan terimlerin, herhangi bir yöntemle kısmen veya tamamen kopyalanması, Lexova Ltd’nin yazılı izni olmaksızın, masaüstü uygulamalar aracılığıyla başka sitelerde kullanıcılara  sunulması,  terimlerin çoğaltılması, elektronik veya başka yöntemlerle dağıtılması yasaktır. Lexova Ltd, bu tür ihlaller yapan kullanıcılara karşı tüm yasal haklarını saklı tutar.\n\nLexova Sözlük Android uygulaması ücretsiz olarak sunulan bir servis olup bilgileri internet üzerinden sağlamaktadır. Bu nedenle kullanıcılar, operatörlerinin veri transferi planlarına tabi tutulup, ona göre ücretlendirilirler.");
			
			SpannableString termsTitle = new SpannableString("Kullanım Koşulları");
			// Centres the dialog title by spanning the whole title string.
			termsTitle.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, termsTitle.length(), 0);
			
			termsBuilder.setTitle(termsTitle);
			termsBuilder.setCancelable(true);
			termsBuilder.setNeutralButton("Tamam",new TermsOfUseDialogListener(this));
			AlertDialog termsAlert = termsBuilder.create();
			termsAlert.show();
			
			break;

		case R.id.appInfoMenuItem:
			AlertDialog.Builder builder = new AlertDialog.Builder(SylavanSozlukActivity.this);
			builder.setMessage("Lexova Sözlük uygulamasını kullanabilmeniz için internete bağlı olmanız gerekmektedir.\nSizden gelecek öneriler doğrultusunda gerekli geliştirmeler ve güncellemele yapılacaktır. Öneri ve yorumlarınız için: info@lexova.example\n\nKerem Aydın tarafından 15.08.2011 tarihinde Lexova Ltd. için geliştirilmiştir.\nWeb: kerem.aydin.example\nMail: kerem@aydin.example\n\nLexova Hakkında:\nTürkiye’nin en kaliteli online Türkçe-İngilizce sözlüğü olan Lexova Sözlük, artık Android kullanıcılarına da hizmet veriyor. En başarılı sonucu en hızlı şekilde verebilmeyi hedefleyen ve içeriğinde kullanım alanlarına göre kategorilendirilmiş 3 milyondan fazla terim barındıran Lexova Sözlük uygulaması bu alanda da yine fark yarattı ve aranan kelimeyi, en çok bilinen 3 farklı İngilizce aksanda seslendirme özelliği ile kullanıcılarının hizmetine sundu. İçeriği sonuçsuz aramaların tercüme edilmesi ile geliştirilmekte olan veritabanımız, Lexova Sözlük ekibi tarafından hergün geliştirilmektedir. Türkçe’ye çevrilemeyecek ifade kalmayana kadar çalışmalarına devam edecek olan Lexova SözIük, 10 senelik çeviri geçmişine ve deneyimine sahip çevirmenler tarafından kurulmuş olan Lexova Çeviri firmasının, çeviri, eğitim, mühendislik, iş dünyası ve dış ticaret sektöründe çalışanlara sunduğu tamamen ücretsiz online sözlük hizmetidir.\nLexova Sözlük hakkında daha fazla bilgi için http://lexova.example/aboutus");
			
			SpannableString spanString = new SpannableString("Uygulama Hakkında");
			spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
			
			builder.setTitle(spanString);
			builder.setCancelable(true);
			builder.setNeutralButton("Tamam",new AppInfoDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			break;

		default:
			// Unknown items go to the framework; the items handled here return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The player is released whenever the screen leaves the foreground. Pausing also saves
		// history and retires any pending autocomplete request.
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}

		if(historyStore!=null)
			historyStore.save();

		if(lastRequest!=null)
			lastRequest.done=true;


	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs before each display of the menu, so the toggle label follows the flag after
		// every change.
		if(autoCompleteEnabled){
			menu.getItem(0).setTitle("Otomatik Tamamlamayı Kapat");
			menu.getItem(0).setIcon(R.drawable.autocomplete_off_menu_item);
		}
		else{
			menu.getItem(0).setTitle("Otomatik Tamamlamayı Aç");
			menu.getItem(0).setIcon(R.drawable.autocomplete_on_menu_item);
		}

		return true;
	}
	
}
