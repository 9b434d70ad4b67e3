/*
 * Runs a ten-question prediction round for one match. It restores any answers and dot stakes saved
 * on the device for this user and match, fetches the questions and then the wallet balance from
 * the server, and lets the user pick an option and stake dots on each question. The maps answers
 * and answers_coins, keyed by question number 1 to 10, are the state every handler reads and
 * edits, while tvBalance holds the running balance as text and is adjusted as stakes move. Edits
 * clear savedFlag; submit and reset both post to submit_answers.php, and only a Success3 reply
 * sets the flag again and writes both maps back to storage.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends Activity implements AppServerResponse{

	/**
	 * True while nothing has changed since the last Success3 reply; answer, stake and clear
	 * actions set it false, and back, close and view1 refuse to proceed until it is true again.
	 */
	boolean savedFlag=true;
	
	/**
	 * Holds the question objects from the Success1 reply and stays null until then, so navigation
	 * handlers used before that point fail inside their try blocks.
	 */
	JSONArray questions=null;
	String mcode;
	/**
	 * Maps question number (1 to 10) to the chosen option letter, taken from the tapped option's
	 * tag.
	 */
	Map<Integer, String> answers=new HashMap<Integer, String>();
	/**
	 * Maps question number to dots staked; an answered question may have no entry here, and save
	 * refuses to submit in that case.
	 */
	Map<Integer, Integer> answers_coins=new HashMap<Integer, Integer>();
	TextView tvCoins;
	TextView tvBalance;
	/**
	 * Number of the first question button on the visible page of five: 1 shows b1 to b5, 6 shows
	 * b6 to b10.
	 */
	int qs=1;
	
	public void sumUsed() {
		int used=0;
		for(int x=1;x<=10;x++) {
			
			if(answers_coins.get(x)==null) 
				continue; 
			else {
				used+=answers_coins.get(x);				
			}
			
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		getActionBar().hide();
		// The match code arrives as the "mid" extra and is used both in request parameters and in
		// the state file names.
		mcode=getIntent().getExtras().getString("mid");
		TextView tvc=findViewById(R.id.tvCode);
		tvc.setText(mcode);
		
		// Saved state is keyed by mobile number and match code, so each user and match pair
		// has its own pair of files, closed whether or not they can be read.
		try (FileInputStream fa = this.openFileInput("A"+AppUser.mobile+mcode);
			FileInputStream fac = this.openFileInput("AC"+AppUser.mobile+mcode)) {
			
			ObjectInputStream o1=new ObjectInputStream(fa);
			ObjectInputStream o2=new ObjectInputStream(fac);
			
			// Both maps are replaced by the stored copies; when a file is missing or unreadable
			// the exception lands below and the maps keep whatever they hold at that point.
			answers= (Map<Integer, String>)o1.readObject();
			answers_coins= (Map<Integer, Integer>)o2.readObject();
			
			System.out.println("Loaded ..... ");
			System.out.println(answers);
			System.out.println(answers_coins);

		}
		catch(Exception e) {
			System.out.println("Failed No State");
		}
		
		
		// Shows the number of staked questions straight from the restored state.
		doCount();
		
		Map<String,String> m=new HashMap<String, String>();
		m.put("mid", mcode);
		// onSuccess treats a reply starting with Success1 as the question array and only then
		// requests the balance, so questions and balance load in that order.
		new AppServer(this).executePost("match_questions.php",m,"Loading Match Trivia");
		
		
		tvCoins=findViewById(R.id.tvCoins);
		tvBalance=findViewById(R.id.tvBalance);
		
		
		// Maps question number n to its numbered button at index n-1; this must be set before
		// loadStatus, which indexes it.
		bquestions=new int[]{R.id.b1,R.id.b2,R.id.b3,R.id.b4,R.id.b5,R.id.b6,R.id.b7,R.id.b8,R.id.b9,R.id.b10};
		
		loadStatus();
		
	}

	/**
	 * Marks the button of every question that has a stored answer, whether or not dots are staked
	 * on it; any failure is swallowed.
	 */
	public void loadStatus() {
	
      try {
		for(int x=1;x<=10;x++) 
			  if(answers.get(x)!=null) { 
				  findViewById(bquestions[x-1]).setBackgroundResource(R.drawable.border11);
				  ((Button)findViewById(bquestions[x-1])).setTextColor(Color.WHITE);
				  
			  }
      }
      catch(Exception e) {}
		
	}
	
	/**
	 * Returns all ten question buttons to the unanswered look; used after a reset empties both
	 * maps.
	 */
	public void resetStatus() {
	
      try {
		for(int x=1;x<=10;x++) {
			  findViewById(bquestions[x-1]).setBackgroundResource(R.drawable.border);
			  ((Button)findViewById(bquestions[x-1])).setTextColor(Color.BLACK);
		}
      }
      catch(Exception e) {}
		
	}
	
	/**
	 * Counts questions with dots applied, not questions answered, since it reads the key count of
	 * answers_coins.
	 */
	public void doCount() {
		try {
	      String ac=""+answers_coins.keySet().size();
	      
		  ((TextView)findViewById(R.id.tvAns)).setText(ac);
		}
		catch(Exception e) {}

	}
	
	
	/**
	 * Removes the shown question's answer and stake, crediting the stake back to the displayed
	 * balance, then redraws the question so its options and dot count show empty. Example: a
	 * balance of 200 with 50 staked becomes 250.
	 */
	public void clearAnswer(View w) {

		
		try {
		String cq=((TextView)findViewById(R.id.tvQ)).getText().toString();
		Integer icq = Integer.parseInt(cq.trim());
		Integer coins=answers_coins.get(icq);

		if(coins !=null) {
		   tvBalance.setText(""+(new Integer(tvBalance.getText().toString())+coins));
		}
		
		answers.remove(icq);
		answers_coins.remove(icq);

	
		// The displayed question number is used as a 1-based index into questions.
		display(questions.getJSONObject(icq-1));
		savedFlag=false;
		System.out.println("DONE");
		
		int idx=icq-1;
		findViewById(bquestions[idx]).setBackgroundResource(R.drawable.border);
		((Button)findViewById(bquestions[idx])).setTextColor(Color.BLACK);
		 
		}
		catch(Exception ex) {
			System.out.println("Clear Error 1");
			System.out.println(ex);
			System.out.println("Clear Error 2");
		}

		doCount();
	}
	
	
	/**
	 * Moves to the neighbouring question by tag: "P" goes back, any other tag forward. With
	 * question 3 shown, "P" displays index 1 (question 2) and forward displays index 3 (question
	 * 4); at question 1 going back, or at 10 going forward, nothing happens.
	 */
	public void changeQuestion(View v) {
		
		
		try {
			
			String cq=((TextView)findViewById(R.id.tvQ)).getText().toString();
			Integer icq = Integer.parseInt(cq.trim());

			if(v.getTag().toString().equals("P")) {
				if(icq>1) {
					display(questions.getJSONObject(icq-2));
				}
			}
			else {
				if(icq<10) {
				  display(questions.getJSONObject(icq));
				}
			}
			
		}
		catch(Exception e) {
		}
		
		
	}
	
	/**
	 * Switches the number strip from the second page back to the first and returns at once when
	 * already on the first. All ten buttons are hidden first, so only the five of the target page
	 * end up visible.
	 */
	public void previous(View v) {
		
		System.out.println("P"+qs);

		if(qs==1)
			return;
		
	  findViewById(R.id.b1).setVisibility(View.GONE);
	  findViewById(R.id.b2).setVisibility(View.GONE);
	  findViewById(R.id.b3).setVisibility(View.GONE);
	  findViewById(R.id.b4).setVisibility(View.GONE);
	  findViewById(R.id.b5).setVisibility(View.GONE);

	  findViewById(R.id.b6).setVisibility(View.GONE);
	  findViewById(R.id.b7).setVisibility(View.GONE);
	  findViewById(R.id.b8).setVisibility(View.GONE);
	  findViewById(R.id.b9).setVisibility(View.GONE);
	  findViewById(R.id.b10).setVisibility(View.GONE);
		

      if(qs==6) {
		  findViewById(R.id.b1).setVisibility(View.VISIBLE);
		  findViewById(R.id.b2).setVisibility(View.VISIBLE);
		  findViewById(R.id.b3).setVisibility(View.VISIBLE);
		  findViewById(R.id.b4).setVisibility(View.VISIBLE);
		  findViewById(R.id.b5).setVisibility(View.VISIBLE);
		  qs=1;
		  
      }
        
		
	}

	int []bquestions;
	
	
	/**
	 * Mirror of previous: from page one it hides all ten buttons, shows b6 to b10 and sets qs to
	 * 6.
	 */
	public void next(View v) {
	
		System.out.println("N"+qs);
		if(qs==6)
			return;
		
	  findViewById(R.id.b1).setVisibility(View.GONE);
	  findViewById(R.id.b2).setVisibility(View.GONE);
	  findViewById(R.id.b3).setVisibility(View.GONE);
	  findViewById(R.id.b4).setVisibility(View.GONE);
	  findViewById(R.id.b5).setVisibility(View.GONE);

	  findViewById(R.id.b6).setVisibility(View.GONE);
	  findViewById(R.id.b7).setVisibility(View.GONE);
	  findViewById(R.id.b8).setVisibility(View.GONE);
	  findViewById(R.id.b9).setVisibility(View.GONE);
	  findViewById(R.id.b10).setVisibility(View.GONE);
			
		
	  if(qs==1) { 
		  findViewById(R.id.b6).setVisibility(View.VISIBLE);
		  findViewById(R.id.b7).setVisibility(View.VISIBLE);
		  findViewById(R.id.b8).setVisibility(View.VISIBLE);
		  findViewById(R.id.b9).setVisibility(View.VISIBLE);
		  findViewById(R.id.b10).setVisibility(View.VISIBLE);
		  qs=6;
	  }
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.quiz, menu);
		return true;
	}

	/**
	 * Dispatches on the reply prefix; the three checks are independent ifs, and a reply matching
	 * none of them is ignored.
	 */
	@Override
	public void onSuccess(String response) {

		// each reply starts with an 8-character "SuccessN" tag that is stripped off
		if(response.startsWith("Success1")) {
		  try {
			  // The rest of the reply is parsed as the question array and its first element is
			  // shown; the balance request follows only if parsing succeeds.
			  questions=new JSONArray(response.substring(8));
			  JSONObject obj=questions.getJSONObject(0);
			  display(obj);
			
			  Map<String,String> m=new HashMap<String, String>();
			  m.put("mobile",AppUser.mobile);
			  new AppServer(this).executePost("balance_2.php",m,"Loading Wallet Balance");
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(response.startsWith("Success2")) {
			  try {
				  String balance=response.substring(8);
				  ((TextView)findViewById(R.id.tvBalance)).setText(balance);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		// Success3 answers both submit and reset: it marks the state saved, shows the server text
		// and writes both maps to this match's state files.
		if(response.startsWith("Success3")) {
		  try {
			 
			  savedFlag=true;
			  String reply=response.substring(8);

			  AppLib.toastDialog(this, reply, false, true, 3).show();
	
			  // Private mode replaces any earlier saved state for this match.
			  FileOutputStream fa = this.openFileOutput("A"+AppUser.mobile+mcode, MODE_PRIVATE);
			  FileOutputStream fac = this.openFileOutput("AC"+AppUser.mobile+mcode, MODE_PRIVATE);	
			  ObjectOutputStream o1=new ObjectOutputStream(fa);
			  ObjectOutputStream o2=new ObjectOutputStream(fac);
			  // For a reply containing Reset, every stake is summed and credited back to the
			  // balance, and both maps are emptied before they are written, so the stored state is
			  // empty too. Example: stakes of 50 and 30 on a balance of 100 give 180.
			  if(response.contains("Reset")) {
				    System.out.println("R4");
					int used=0;
					for(int x=1;x<=10;x++) {
					 if(answers_coins.get(x)!=null)  
					   used+=answers_coins.get(x);				
				     System.out.println("R5");
					}
					
					tvBalance.setText(""+ (new Integer(tvBalance.getText().toString()) +used ));

					System.out.println("R6");
					answers.clear();
					answers_coins.clear();

					System.out.println("R7");
					resetStatus();
					doCount();
					
				}
					  // Each map goes to its own file, matching the pairing onCreate uses to read
					  // them back.
					  o1.writeObject(answers);
					  o2.writeObject(answers_coins);
					  
			          o1.flush();
			          o2.flush();
			  		  fa.close();
			  		  fac.close();
			  		  
			  		
			  		  
			  		  try {
						// Returns the view to question 1 and repaints the buttons from the maps
						// just saved.
						display(questions.getJSONObject(0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
			  		loadStatus();
		  	  
		}
		  catch(Exception e) {
			  e.printStackTrace();
		  }
		
	}
		
  }

	
	
	@Override
	public void onError(String response) {
 		  AppLib.toastDialog(this, response, true, true,3).show();		
	}

	/**
	 * Back is blocked while savedFlag is false, leaving quit as the way out without submitting.
	 */
	@Override
	public void onBackPressed() {
		
		if(!savedFlag) {
    		AppLib.toast(this, "Please submit your answers");
		}
		else finish(); 
	
	}
	
	
	public void close(View v) {
		if(!savedFlag) {
    		AppLib.toast(this, "Please submit your answers");
		}
		else finish(); 
	}

	
	/**
	 * Fills the question screen from one question object, then reapplies the selection highlight
	 * and the staked dots recorded for its qid; a missing answer shows "-" and a missing stake
	 * shows 0. A missing key or view aborts the rest, with only a console print.
	 */
	void display(JSONObject question) {
		try {
		((TextView)findViewById(R.id.tvQ)).setText(question.get("qid").toString());
		((TextView)findViewById(R.id.tvQuestion)).setText(question.get("qtext").toString());

		((TextView)findViewById(R.id.tvA)).setText(question.get("qa").toString());
		((TextView)findViewById(R.id.tvB)).setText(question.get("qb").toString());
		((TextView)findViewById(R.id.tvC)).setText(question.get("qc").toString());
		
		TextView tvd=findViewById(R.id.tvD);
		
		// A qd value of ABCONLY replaces option D with a warning, which saveAnswer later
		// recognises by its leading words to refuse D.
		if(question.get("qd").toString().equals("ABCONLY")) {
		  tvd.setText("You must choose among A, B or C option only. If declared answer is other than options A,B or C, you will lose your DOTS. Know More ....");
		  tvd.setTextColor(Color.RED);
		}
		else {
		  tvd.setText(question.get("qd").toString());
		  tvd.setTextColor(Color.BLACK);
		}

	
		//TO SET TEXTVIEW COLORS 

		  ((TextView)findViewById(R.id.tvA)).setTextColor(Color.BLACK);
		  ((TextView)findViewById(R.id.tvB)).setTextColor(Color.BLACK);
		  ((TextView)findViewById(R.id.tvC)).setTextColor(Color.BLACK);
		  ((TextView)findViewById(R.id.tvD)).setTextColor(Color.BLACK);

		  TextView tvod=findViewById(R.id.TextView01);
		  
			// The second ABCONLY check restores the red that the reset of all four options to
			// black above just removed from tvd.
			if(question.get("qd").toString().equals("ABCONLY")) {
			   tvd.setTextColor(Color.RED);
			   tvod.setBackgroundResource(R.drawable.border22);
			   
			}
			else  
			   tvod.setBackgroundResource(R.drawable.border2);
		
		  
		   // TO SET LINEARLAYOUT BG
		
		   LinearLayout aA=findViewById(R.id.answerA);
		   LinearLayout aB=findViewById(R.id.answerB);
		   LinearLayout aC=findViewById(R.id.answerC);
		   LinearLayout aD=findViewById(R.id.answerD);

		   aA.setBackgroundResource(R.drawable.border);
		   aB.setBackgroundResource(R.drawable.border);
		   aC.setBackgroundResource(R.drawable.border);
		   aD.setBackgroundResource(R.drawable.border);

		   // The qid just written to tvQ is the key into both maps.
		   Integer i=new Integer(((TextView)findViewById(R.id.tvQ)).getText().toString());

		   String ans=answers.get(i);

		   if(ans==null) 
		    ans="";
		   else ans=ans.trim();
		   
		   Integer ansc=answers_coins.get(i);
		   
		   ansc=(ansc==null? 0 : ansc);
 
		   if(ans.equals("A"))  {
			   aA.setBackgroundResource(R.drawable.border_s);
			   ((TextView)findViewById(R.id.tvA)).setTextColor(Color.BLUE);
		   }
			   else if(ans.equals("B")) { 
				 aB.setBackgroundResource(R.drawable.border_s);
				 ((TextView)findViewById(R.id.tvB)).setTextColor(Color.BLUE);
			   } 
			   else if(ans.equals("C")) {  
				 aC.setBackgroundResource(R.drawable.border_s);
				 ((TextView)findViewById(R.id.tvC)).setTextColor(Color.BLUE);
			  }
			   else if(ans.equals("D")) { 
				 aD.setBackgroundResource(R.drawable.border_s);
				 ((TextView)findViewById(R.id.tvD)).setTextColor(Color.BLUE);
			   }
			   else { 
				 ans="-";				
			   }			   
		   
		   ((TextView)findViewById(R.id.tvAnswer)).setText(ans);
		   
		   tvCoins.setText(""+ansc); 
		
		}
   catch(Exception ex) {
         System.out.print("xcccccccc "+ex);
   }
  }

	/**
	 * Records the tapped option's tag as the answer for the shown question. Stakes are left
	 * untouched, so a new answer keeps any dots already applied, yet the question's button gets
	 * the same look applyCoins gives a zero stake.
	 */
	public void saveAnswer(View v) {

		if(v.getTag().toString().equals("D")) {
			
			  TextView tvd=findViewById(R.id.tvD);
			  TextView tvod=findViewById(R.id.TextView01);

			  
			  String txt=tvd.getText().toString();
			  
			  // The check reads the D text, so it blocks D only while display has put the ABCONLY
			  // warning there.
			  if(txt.trim().startsWith("You must choose among")) {
				  AppLib.messageDialog(this,"READ CAREFULLY\nUser must select answer from option A, B or C only\n\nIf declared answer is different from option A, B or C\nthen your answer will be marked wrong and you will\nlose the applied DOTS ... Answer WISELY ").show();
				  return;
			  }
			
		}
		
		
		// TO SET LINEARLAYOUT BG
		LinearLayout aA=findViewById(R.id.answerA);
		LinearLayout aB=findViewById(R.id.answerB);
		LinearLayout aC=findViewById(R.id.answerC);
		LinearLayout aD=findViewById(R.id.answerD);
		
		aA.setBackgroundResource(R.drawable.border);
		aB.setBackgroundResource(R.drawable.border);
		aC.setBackgroundResource(R.drawable.border);
		aD.setBackgroundResource(R.drawable.border);
		
		  
		  v.setBackgroundResource(R.drawable.border_s);
		  
				 // TO SET TEXTVIEW COLORS 
				  ((TextView)findViewById(R.id.tvA)).setTextColor(Color.BLACK);
				  ((TextView)findViewById(R.id.tvB)).setTextColor(Color.BLACK);
				  ((TextView)findViewById(R.id.tvC)).setTextColor(Color.BLACK);
				  ((TextView)findViewById(R.id.tvD)).setTextColor(Color.BLACK);

			 Integer i=new Integer(((TextView)findViewById(R.id.tvQ)).getText().toString());

			 // The trimmed tag string is what gets stored and later submitted as the answer.
			 answers.put(i,v.getTag().toString().trim());

			  ((TextView)findViewById(R.id.tvAnswer)).setText("-");

		  if(v.getTag().equals("A")) ((TextView)findViewById(R.id.tvA)).setTextColor(Color.BLUE);
		  if(v.getTag().equals("B")) ((TextView)findViewById(R.id.tvB)).setTextColor(Color.BLUE);
		  if(v.getTag().equals("C")) ((TextView)findViewById(R.id.tvC)).setTextColor(Color.BLUE);
		  if(v.getTag().equals("D")) ((TextView)findViewById(R.id.tvD)).setTextColor(Color.BLUE);
		  
		  ((TextView)findViewById(R.id.tvAnswer)).setText(v.getTag().toString());
		  
		  // Makes the cancel row visible once the question has an answer.
		  findViewById(R.id.layCancel).setVisibility(View.VISIBLE);

	   savedFlag=false;
	   
	   //TO SET CIRCLE BUTTONS COLORS   
        Integer ic = Integer.parseInt(((TextView)findViewById(R.id.tvQ)).getText().toString());
   
   findViewById(bquestions[ic-1]).setBackgroundResource(R.drawable.border1);
   ((Button)findViewById(bquestions[ic-1])).setTextColor(Color.WHITE);

	}

	/**
	 * Shows the question whose number is the tapped button's label, indexing questions at the
	 * label minus one.
	 */
	public void loadQ(View v) {
		 
		 Button b=(Button)v;
		 Integer q= new Integer(b.getText().toString());
		 
		  try {
			JSONObject obj=questions.getJSONObject(q-1);
	          display(obj);
		  	} catch (Exception e) {
			e.printStackTrace();
		  }
	}
	
	/**
	 * Opens the server's predictions page in WebActivity for this user and match, and only when
	 * nothing is unsaved.
	 */
	public void view1(View v) {
	  if(!savedFlag) {
		   AppLib.toast_error(this, "Please save changes to view");
	  }	
	  else
	  {
          Bundle b=new Bundle();
          String params="mobile="+AppUser.mobile;
                 params+="&mid="+mcode;
          b.putString("url", AppServer.server+"view_predictions.php?"+params);
          AppOS.start(this, WebActivity.class, b, false);
	  }
	}
	
	
	/**
	 * Stakes dots on the shown question, which must already have an answer. The balance and the
	 * current stake are read once, before the dialog opens, and the click handler uses those
	 * values.
	 */
	public void applyCoins(View v) {

		 Integer q= new Integer(((TextView)findViewById(R.id.tvQ)).getText().toString());
		 
  	  if(answers.get(q)==null) {
		  AppLib.toastDialog(this, "Answer not Selected", false, true,4).show();
  	  }
	  else
	  {
		Integer oldBalance=new Integer(tvBalance.getText().toString());
		Integer oldCoins=new Integer(tvCoins.getText().toString());
		
		final Dialog d=AppLib.numberDialog(this, "Apply Dots for Question "+q);

		Button b1=d.findViewById(R.id.byes);
		
		final EditText eta=d.findViewById(R.id.etAmount);
		eta.setText(tvCoins.getText());
			

		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

                String snum=eta.getText().toString().trim();

				// Only digit strings pass, so signs and negatives are rejected here; a digit
				// string too long for an int fails in parseInt and is caught below.
				if(snum.equals("") || !snum.matches("[0-9]+") )
				{
				   AppLib.toast_error(QuizActivity.this, "Invalid Amount");	
				   return;
				}
				
				Integer coins=0;
				
				try {
					coins=Integer.parseInt(snum);
				}
				catch(Throwable e) {
				   AppLib.toast_error(QuizActivity.this, "Invalid Amount");
				   return;
				}

				// Together with the cap below, this accepts stakes from 0 to 10000 in steps of 10.
				if((coins % 10)!=0) {
				  AppLib.toast_error(QuizActivity.this, "Value must be 10 multiple");
				  return;
				}
				
				if(coins>10000)  {
				  AppLib.toast_error(QuizActivity.this, "Value cannot exceed 10000");
				  return;
				}
				
				// The current stake counts as available because it is refunded first. Example: a
				// balance of 500 with 100 staked allows up to 600; entering 300 leaves 600 - 300 =
				// 300.
				if(coins>(oldCoins+oldBalance))  {
				  AppLib.toast_error(QuizActivity.this, "You have lesser coin balance");
				  return;
				}

				
				d.dismiss();
					tvCoins.setText(""+coins);
					tvBalance.setText(""+((oldBalance+oldCoins)-coins));
				    // A zero stake removes the entry, so doCount stops counting that question.
				    if(coins==0)
					   answers_coins.remove(q); 
				    else
				      answers_coins.put(q,coins);
				    savedFlag=false;
					   doCount();	

					   Integer ic = Integer.parseInt(((TextView)findViewById(R.id.tvQ)).getText().toString());
					   int idx=ic-1;
					   
					   // The button look shows whether dots are on the question: border1 for none,
					   // border11 for a stake.
					   if(coins==0) 
					      findViewById(bquestions[idx]).setBackgroundResource(R.drawable.border1);
					   else				
				          findViewById(bquestions[idx]).setBackgroundResource(R.drawable.border11);

					   ((Button)findViewById(bquestions[idx])).setTextColor(Color.WHITE);
					 
			}
		});

	   d.show();
	  }
	
  }

	
	/**
	 * Submits all ten questions if at most five are unanswered, that is, at least five are
	 * answered; with four answered, na is 6 and the submit is refused.
	 */
	public void save(View v) {
	  
		int na=0;
	
	  int x;
		  for(x=1;x<=10;x++) {
			  if(answers.get(x)==null) {
				  na++;
			  }
		  }
		  
		  if(na>5) {
			  
			  AppLib.toast_error(this, "Minimum 5 Questions to be answered");
			  return;
		  }
		  else
		  {
			System.out.println("Submitting"); 
			// Unanswered questions are sent as "-" with 0 dots; an answered question without a
			// stake aborts the whole submit with a message.
			Map m=new TreeMap();
			for(x=1;x<=10;x++) {
			  if(answers.get(x)==null) {
			   m.put("a"+x, "-");
			  m.put("c"+x, "0");
			 }
			else {
				
				if(answers_coins.get(x)==null) {
					  AppLib.toast_error(this, "Selected Ans for Q No."+x+" but dots not applied.\nKindly apply dots or remove answer");
					  return;
				}
				
				m.put("a"+x, answers.get(x));
		        m.put("c"+x, ""+answers_coins.get(x));
		    }
		  }
		  
          m.put("mid", mcode);
          m.put("mobile", AppUser.mobile);
          new AppServer(this).executePost("submit_answers.php", m, "Submitting Your Responses");
		  
	   }
  }

  /**
   * After confirmation, posts a blank answer set with reset=RESET to the same submit endpoint; the
   * local maps are cleared only when the Success3 handler finds Reset in the reply.
   */
  public void reset(View v) {
	  System.out.println("Resetting");
		final Dialog d=AppLib.confirmDialog(this, "Do you really wish reset all answers?");
		Button b1=d.findViewById(R.id.bno);
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});
		Button b=d.findViewById(R.id.byes);
		 b.setOnClickListener(new View.OnClickListener() {
		 
		  @Override
		  public void onClick(View arg0) {
		  
			  d.dismiss();
			  
			  System.out.println("R1");
			
				  Map m=new TreeMap(); 
				  m.put("mid",mcode);
				  m.put("mobile",AppUser.mobile);
				  m.put("reset","RESET");
				  
				  for(int x=1;x<=10;x++) {
					 
					 m.put("a"+x, "-");
					 m.put("c"+x, "0");
				}
			    
				  System.out.println("R2");
				  new AppServer(QuizActivity.this).executePost("submit_answers.php",m,"Resetting Responses");
				  System.out.println("R3");
		  }
		 }); 
		 
		 d.show();
	}

	
  /**
   * Leaves after confirmation without checking savedFlag, so unsent changes are dropped while the
   * saved files keep their last contents.
   */
  public void quit(View v) {
	  
		final Dialog d=AppLib.confirmDialog(this, "Quit without saving changes");
		Button b=d.findViewById(R.id.byes);
		 b.setOnClickListener(new View.OnClickListener() {
		 
		  @Override
		  public void onClick(View arg0) {
		  
			  d.dismiss();
			
			  finish();
			  
		  }  
		 });
	
		 Button b1=d.findViewById(R.id.bno);
		 b1.setOnClickListener(new View.OnClickListener() {
		 
		  @Override
		  public void onClick(View arg0) {
			d.dismiss();
		 
		  }  
		 });
		 
		 d.show();
	  		  
  }
  
	
}
