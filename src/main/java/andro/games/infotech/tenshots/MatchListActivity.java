/*
 * Shows the player's quiz matches in a list, fetched from match_list.php with the player's mobile
 * number on start, on reload and when a sport tab is picked. The activity passes itself to
 * AppServer as the response handler. onSuccess parses the JSON reply into Match rows with team
 * flag images, puts them in the shared list view lv, and installs a click handler that routes on
 * each match's status code. onError shows a toast dialog.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchListActivity extends Activity implements AppServerResponse
{
    /**
     * Set once in onCreate. selectGroup clears it and onSuccess refills it, so both rely on
     * onCreate having run first.
     */
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        lv   =  findViewById(R.id.listMatch);
        getActionBar().hide();
        AppFont fontChanger = new AppFont(getAssets(),"font1.otf");
        fontChanger.replaceFonts(findViewById(android.R.id.content));
        Map<String,String> m = new HashMap<>();
        m.put("player",AppUser.mobile);
        // This request sends no group parameter, so the server picks the list. selectGroup adds a
        // group to the URL.
        new AppServer(this).executePost("match_list.php",m,"Loading Match List");
    }
    public void close(View v){finish();}
    public void reload(View v)
    {
        Map<String,String> m = new HashMap<>();
        m.put("player", AppUser.mobile);
        new AppServer(this).executePost("match_list.php",m,"Refreshing Match List");
    }
    /**
     * Called from the four sport tabs. Every tab is first reset to the b12 background and only the
     * tapped one then gets b11, so exactly one tab is highlighted. Any id other than bc, bs or bh
     * falls to the basketball branch. grp is the short code sent to the server. group only appears
     * in the loading message and keeps its CRICKET default for the first branch.
     */
    public void selectGroup(View v)
    {
        int id =  v.getId();
        String grp;
        String group="CRICKET";
        // The old list is removed at once, so the previous sport's matches are not shown while the
        // new request loads.
        lv.setAdapter(null);
        findViewById(R.id.bc).setBackgroundResource(R.drawable.b12);
        findViewById(R.id.bs).setBackgroundResource(R.drawable.b12);
        findViewById(R.id.bh).setBackgroundResource(R.drawable.b12);
        findViewById(R.id.bn).setBackgroundResource(R.drawable.b12);

        if(id == R.id.bc)
        {
            findViewById(R.id.bc).setBackgroundResource(R.drawable.b11);
            grp="CRI";
        }
        else if(id == R.id.bs)
        {
            grp="SOC";group="SOCCER";
            findViewById(R.id.bs).setBackgroundResource(R.drawable.b11);
        }
        else if(id == R.id.bh)
        {
            grp="HOC";group="HOCKEY";
            findViewById(R.id.bh).setBackgroundResource(R.drawable.b11);
        }
        else
        {
            grp="NBA";group="BASKETBALL";
            findViewById(R.id.bn).setBackgroundResource(R.drawable.b11);
        }
        Map<String,String> m = new HashMap<>();
        m.put("player", AppUser.mobile);
        new AppServer(this).executePost("match_list.php?group="+grp,m,"Loading "+group+" List");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.match_list, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    public void onSuccess(String response)
    {
       System.out.println(response);
        ArrayList<Match> listMatch = new ArrayList<>();
        try
        {
            // The first eight characters of the reply are dropped before parsing. The rest must be
            // a JSON array of match objects carrying team1, team2, mid, mdt and active.
            JSONArray array = new JSONArray(response.substring(8));
            for(int x=0;x<array.length();x++)
            {
                JSONObject obj = array.getJSONObject(x);
                // teams and flags are parallel arrays of 61 entries each: a team code's index in
                // teams picks its image in flags. Aliases therefore share a picture, e.g. BAN at 2
                // and BD at 3 both give fban, and IND at 5 gives find. A new team has to be added
                // at the same position in both arrays.
                String[] teams = {"AFG","AUS","BAN","BD","ENG","IND","NZ","NZL","PAK","SA","SAF","SL","SLA","WI","WIN",
                        "MIDDLESEX","ESSEX","NOTTINGHAMSHIRE","WORCESTERSHIRE","GLAMORGAN","SOMERSET","DURHAM","NORTHAMPTONSHIRE",
                      "LEICESTERSHIRE","LANCASHIRE","WARWICKSHIRE","YORKSHIRE","SURREY","GLOUCESTERSHIRE","HAMPSHIRE","SUSSEX",
                        "DERBYSHIRE","KENT","KNIGHTRIDERS","PATRIOTS","TALLAWAHS","TRIDENTS","WARRIORS","ZOUKS","HEATS","HURRICANES",
                        "RENEGADES", "SCORCHERS", "SIXERS", "STARS", "STRIKERS", "THUNDERS", "CT-BLITZ", "D-HEATS", "J-STARS", "NMB-GIANTS", "P-ROCKS",
                        "T-SPARTANS","CSK","DC","KKR","KXIP","MI","RCB","RR","SRH",};

                List<String> listTeams = Arrays.asList(teams);
                int[] flags = {R.drawable.fafg,R.drawable.faus,R.drawable.fban,R.drawable.fban, R.drawable.feng,R.drawable.find,R.drawable.fnzl,
                                R.drawable.fnzl,R.drawable.fpak,R.drawable.fsaf,R.drawable.fsaf,R.drawable.fsla,R.drawable.fsla,
                                R.drawable.fwin, R.drawable.fwin, R.drawable.fmiddlesex, R.drawable.fessex, R.drawable.fnotts,
                                R.drawable.fwor, R.drawable.fgla, R.drawable.fsomer, R.drawable.fdurham, R.drawable.fnorth,
                                R.drawable.fli, R.drawable.flanc, R.drawable.fwar, R.drawable.fyork, R.drawable.fsurrey,
                                R.drawable.fglo, R.drawable.fhamp, R.drawable.fsussex, R.drawable.fderby, R.drawable.fkent,
                                R.drawable.fknightriders, R.drawable.fpatriots, R.drawable.ftallawahs, R.drawable.ftridents, R.drawable.fwarriors,
                                R.drawable.fzouks, R.drawable.fbris, R.drawable.fhurr, R.drawable.frene,R.drawable.fscor,
                                R.drawable.fsixe, R.drawable.fstar, R.drawable.fstri, R.drawable.fthud,R.drawable.fct,
                                R.drawable.fdh, R.drawable.fjs, R.drawable.fng, R.drawable.fpr, R.drawable.fts,
                                R.drawable.ipl_csk, R.drawable.ipl_dlc, R.drawable.ipl_kkr, R.drawable.ipl_kxi, R.drawable.ipl_mis, R.drawable.ipl_rcb, R.drawable.ipl_rrs, R.drawable.ipl_srh  };
                // indexOf returns -1 for a code that is not in the list. flags[-1] then throws,
                // and that row falls to the catch below with the generic image.
                int img1= listTeams.indexOf(obj.get("team1").toString());
                int img2= listTeams.indexOf(obj.get("team2").toString());
                System.out.println("Image1 "+img1);
                System.out.println("Image2 "+img2);
                try {
                    // The row label is "team1 Vs team2". mid becomes the match code used by the
                    // click handler, and active becomes the status code.
                    Match m = new Match(flags[img1], flags[img2], "" + obj.get("mid"), "" + obj.get("mdt"), obj.get("team1") + " Vs " + obj.get("team2"), "" + obj.get("active"));
                    System.out.println(m);
                    listMatch.add(m);
                }
                catch (Exception e){
                    // Unknown team: fall back to the generic image
                    Match m = new Match(R.drawable.contact,R.drawable.contact, ""+obj.get("mid"),""+obj.get("mdt"),obj.get("team1")+" Vs "+obj.get("team2"),""+obj.get("active"));
                    System.out.println(m);
                    listMatch.add(m);
                }


            }
        }
        catch (JSONException e){e.printStackTrace(); onError("List could not be fetched");}

        // This also runs after a parse failure. The adapter then holds whatever rows were built
        // before the bad entry, possibly none.
        MatchAdapter adapter = new MatchAdapter(this,R.layout.match_entry,listMatch);
        lv.setAdapter(adapter);
        // Each tap routes on the match status. O opens QuizActivity with the match code as mid. C
        // and D ask for confirmation before opening predictions or results in WebActivity. W only
        // shows a message, and any other code does nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Match m =(Match) adapterView.getItemAtPosition(i);
                String code = m.getCode();
                System.out.println(m.getCode());
                System.out.println(m.getActive());

                if(m.getActive().equals("O"))
                {
                    Bundle b = new Bundle();
                    b.putString("mid",code);
                    AppOS.start(MatchListActivity.this,QuizActivity.class,b,true);
                }
                else if(m.getActive().equals("C"))
                {
                    // Both confirmation dialogs are wired by looking up their byes and bno
                    // buttons; bno only dismisses.
                    final Dialog d = AppLib.confirmDialog(MatchListActivity.this,"Match Quiz Closed\nResults Not Declared\nDo You wish to see your Answers");
                    Button by = d.findViewById(R.id.byes);
                    by.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            d.dismiss();
                            Bundle b = new Bundle();
                            // The page URL is the server base plus view_predictions.php, with the
                            // player's mobile and the match code as query parameters.
                            String params = "mobile="+AppUser.mobile;
                            params += "&mid="+m.getCode();
                            b.putString("url",AppServer.server+"view_predictions.php?"+params);
                            AppOS.start(MatchListActivity.this, WebActivity.class,b,false);

                        }
                    });
                    Button bn = d.findViewById(R.id.bno);
                    bn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });
                    d.show();

                }
                else if(m.getActive().equals("D"))
                {
                    final Dialog d = AppLib.confirmDialog(MatchListActivity.this,"Results Declared\nDo You wish to see your result");
                    Button by = d.findViewById(R.id.byes);
                    by.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view)
                       {
                           d.dismiss();
                           Bundle b = new Bundle();
                           String params = "mobile="+AppUser.mobile;
                           params += "&mid="+m.getCode();
                           b.putString("url",AppServer.server+"view_result.php?"+params);
                           AppOS.start(MatchListActivity.this, WebActivity.class,b,false);

                       }
                    });
                    Button bn = d.findViewById(R.id.bno);
                    bn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }
                else if(m.getActive().equals("W"))
                {
                    AppLib.messageDialog(MatchListActivity.this,"Quiz will be live soon").show();
                }
            }
        });

    }
    @Override
    public void onError(String response)
    {
        // Messages containing the parse-failure text from onSuccess pass false as the first flag;
        // all other messages pass true.
        if(response.contains("List could not be fetched"))AppLib.toastDialog(this,response,false,true,2).show();
        else AppLib.toastDialog(this,response,true,true,2).show();
    }
}
