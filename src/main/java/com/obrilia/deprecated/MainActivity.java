/*
 * Builds a grid of category buttons for solo play and maps options menu items to screens.
 * initializeView loads the categories through DaoController and appends a "Lucky Dip" entry. It
 * then inflates one button per entry into table rows of three. Each button's tag holds its list
 * position, which the click listener uses to find the Quiz and store it on the application object.
 */
package com.obrilia.deprecated;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dk.obrilia.R;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.ShopActivity;
import com.dk.obrilia.controller.DaoController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.dao.Quiz;

import java.util.List;

public class MainActivity extends FragmentActivity {

    /**
     * Filled in initializeView and read later by the click listeners, so list positions must stay
     * in step with the buttons' tags.
     */
    private List<Quiz> quizCategoryList;
    /**
     * Buttons per row; a new TableRow starts whenever the running counter is a multiple of this.
     */
    private static int COLUMN_COUNT = 3;
    
    private DaoController daoController;
    private SoundController soundController;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	daoController = new DaoController(this) ;
	
	 initializeView();
    }

    public void initializeView() {
	
	setContentView(R.layout.soloplay_main);
	
	soundController = SoundController.INSTANCE;
	
	quizCategoryList = daoController.getCategory();
	
	Quiz luckyDipQuiz = new Quiz();
	luckyDipQuiz.setCategory("Lucky Dip");
	
	// Added last, so Lucky Dip always becomes the final button.
	quizCategoryList.add(luckyDipQuiz);
	
	TableLayout mainTableLayout = (TableLayout) this.findViewById(R.id.mainTableLayout);
	
	// used for inflating and attaching the category buttons
	LayoutInflater layoutInflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	TableRow tableRow = null;
	int counter = 0;
	for(Quiz quiz : quizCategoryList){
	    
	    // Example: with five categories plus Lucky Dip, counters 0 and 3 open rows, giving two
	    // rows of three.
	    if(counter % COLUMN_COUNT == 0){
		tableRow = new TableRow(this);
		tableRow.setLayoutParams(new TableRow.LayoutParams(
		TableRow.LayoutParams.FILL_PARENT,
		TableRow.LayoutParams.WRAP_CONTENT));
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tableRow.setWeightSum(3);
		
		mainTableLayout.addView(tableRow);
	    }
	    
	    final RelativeLayout soloPlayRelativeLayout = (RelativeLayout) layoutInflator.inflate(R.layout.soloplay_main_button, null);
	    
	    TextView categoryTextView = (TextView)soloPlayRelativeLayout.findViewById(R.id.categoryTextView);
	    categoryTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ff_din_bold.ttf"));
	    categoryTextView.setText(quiz.getCategory());
	    
	    RelativeLayout buttonRelativeLayout = (RelativeLayout)soloPlayRelativeLayout.findViewById(R.id.buttonImageView);
	    // The tag records this entry's list position so the listener can read it back and pick the
	    // matching Quiz.
	    buttonRelativeLayout.setTag(counter);
	    
	    ImageView categoryImageView = (ImageView)soloPlayRelativeLayout.findViewById(R.id.categoryImageView);
	    categoryImageView.setImageDrawable(getResources().getDrawable(quiz.getCategoryDrawable(this)));
	   
	    buttonRelativeLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		    
		    System.out.println(displayMetrics + " density...");
		    
		    soundController.playGenericClick();
		    
		    // The tag is the Integer stored above, turned back into an index through its string
		    // form; it matches the button's position in quizCategoryList.
		    Quiz quiz = quizCategoryList.get(Integer.parseInt(v.getTag().toString()));
		    
		    ObriLiaApplication obriLiaApplication = (ObriLiaApplication)getApplicationContext();
		    // Only stores the chosen category on the application object; no screen is started
		    // here.
		    obriLiaApplication.setSoloCategoryQuiz(quiz);
		    
		}
	    });
	    
	    tableRow.addView(soloPlayRelativeLayout);
	    
	    counter++;
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	
	Intent newIntent = null;
	
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.homeItem:
            System.out.println("home");
            
            // Reopens this same activity, subject to the flag set below.
            newIntent = new Intent(this, MainActivity.class);
            
            break;
	case R.id.leaderboardItem:
	    System.out.println("leader board");
	    
	    newIntent = new Intent(this, LeaderboardActivity.class);
	    
	    break;
	case R.id.shopItem:
	    System.out.println("shop");
	    
	    newIntent = new Intent(this, ShopActivity.class);
	    
	    break;
	case R.id.moreItem:
	    System.out.println("more");
	    
	    break;
        default:
            break;
        }

        // items without a target screen open nothing
        if (newIntent != null) {
            // CLEAR_TOP closes any activities above an existing instance of the target in the task
            // instead of stacking a second copy.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        }
        
        // Returns true for every item, unknown ones included, marking the selection as handled.
        return true;
    }
}
