/*
 * Shows one FAQ article: the index comes from the launching intent's "faqindex" extra (0 if there
 * are no extras), picks the subtitle from one string array and, from the matching title, the name
 * of a raw resource whose bytes become the article text. onCreate must load both arrays and find
 * the article view before showArticle runs, since it uses them. The back and readMore handlers
 * leave the screen, the second by opening a web page.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class EltaNexArticleActivity extends Activity{
	private TextView article_text = null;
	private String[] faqSubTitles = null;
	private String[] faqTitles = null;

	NavigationBar navBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thedoctorsaysarticle);
		navBar = new NavigationBar(this);
		navBar.setSelected(1);
		
		Bundle bundle = getIntent().getExtras();
		int index = 0;
		if(bundle != null){
			// getInt returns 0 when the key is absent, so a bundle without "faqindex" also shows
			// the first article.
			index = bundle.getInt("faqindex");
		}
		
		faqSubTitles = getResources().getStringArray(R.array.faq_sub_title);
		faqTitles = getResources().getStringArray(R.array.faq_title);
		
		((TextView)findViewById(R.id.activity_title_one)).setText("THE");
		((TextView)findViewById(R.id.activity_title_two)).setText("DOCTOR SAYS");
		final TextView sub_title_text = (TextView) findViewById(R.id.subTitle);
		// The index must be valid for both faq_sub_title and faq_title, which are read at the same
		// position.
		sub_title_text.setText(faqSubTitles[index]);
		article_text = (TextView) findViewById(R.id.faqArticle);
		showArticle(index);	
	}
	public void back(View v){
		onBackPressed();
		overridePendingTransition(R.anim.righttoleft_leave, R.anim.righttoleft_enter);
	}
	
	private void showArticle(int index){
		int articleid;
		// The resource name is the title trimmed, lower-cased, with each space turned into an
		// underscore; for example " Sleep Well " becomes "sleep_well".
		String filename = faqTitles[index].trim().toLowerCase().replace(" ", "_");
		// getIdentifier returns 0 when no raw resource has that name.
		articleid = getResources().getIdentifier(filename, "raw", getPackageName());

		//store full article
		try (InputStream inputStream = getResources().openRawResource(articleid)) {
			  byte[] buffer = new byte[inputStream.available()];
			  inputStream.read(buffer);
			  article_text.setText(new String(buffer));
			}
		catch(IOException e){
			article_text.setText("Error: failed to read the article.");
		}
	}
	
	public void readMore(View v){
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forecast-app.example"));
	// The activity is finished before the browser intent starts, so going back from the page does
	// not return here.
	finish();
	startActivityForResult(browserIntent, 0);
		
	}
}
