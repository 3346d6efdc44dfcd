/*
 * Shows one album's photos in a three-column grid, filled from a web service call that uses the
 * album id from the launching intent and the school and student ids read from SharedValues.
 * Tapping a photo opens an option dialog to download the image into a folder on external storage
 * or to open it in FullScreenViewActivity. While the SharedValues firstTime flag is set, a tap on
 * a photo or any dialog option closes the screen instead. Both actions first check the storage
 * permissions; if a request is needed, the tapped position and chosen action are kept in fields so
 * onRequestPermissionsResult can resume that action after a grant. Back navigation starts
 * GalleryListActivity again.
 */
package com.sydabex.sanskar.stosacademypune;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;

import models.GalleryListBean;
import models.GalleryListBean.TableBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import support.AppConstant;
import support.CustomProgressBar;
import support.GridViewImageAdapter;
import support.RetrofitBuilder;
import support.SharedValues;
import support.Utils;
import support.WebApi;

@SuppressWarnings("unused")
@SuppressLint("NewApi")
public class GalleryDisplayActivity extends Activity implements ICommonUtilities
{
	
	/**
	 * Title and category views are made invisible in bindUiElements, though onCreate still sets
	 * their text.
	 */
	TextView Txt_AlbumTitle, Txt_AlbumCategory,Txt_AlbumDate;	
	private GridView gridView;
	private GridViewImageAdapter adapter;
	private Utils utils;
	private int columnWidth;
	Intent intent;
	/**
	 * mAlbumId comes from the intent; the other ids are loaded from SharedValues in
	 * bindUiElements, and schoolid and studentid are sent with the photo request.
	 */
	String mAlbumId="",schoolid,branchid,yearid,studentid;
	/**
	 * tableBeanList holds the rows shown in the grid and is replaced by each successful response;
	 * downloadList is a copy taken when Download is chosen.
	 */
	List<TableBean> 	tableBeanList, 	downloadList;
	SharedValues    	sharedValues;
	CustomProgressBar  customProgressBar;
	CommunicationManager cmMgr;
	private static final int PERMISSION_REQUEST_CODE = 200;
	/**
	 * clickPosition and clickStatus (1 download, 2 view, 0 nothing chosen yet) carry the chosen
	 * action across the asynchronous permission request.
	 */
	int clickPosition;
	int clickStatus=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_diaplay);
		downloadList=new ArrayList<>();
		tableBeanList=new ArrayList<>();
		downloadList.clear();tableBeanList.clear();
		// Must run before the network check below, because it creates cmMgr and loads the ids that
		// downloadAlbumPhotos sends.
		bindUiElements();
		customProgressBar =CustomProgressBar.getInstance(this);
		// Runs before the request so columnWidth is ready when the adapter is built in the
		// response callback.
		initilizeGridLayout();
		
		intent=getIntent();
		mAlbumId =intent.getStringExtra("albumId");
		String 	title =intent.getStringExtra("title");
		String category =intent.getStringExtra("categoryName"); 
		String dateadded=intent.getStringExtra("dateAdded");
		
		Txt_AlbumTitle.setText("Title : "+title);
		Txt_AlbumCategory.setText(category);
		Txt_AlbumDate.setText(dateadded);
		
		// With no connection no request is made and the grid stays empty.
		if(cmMgr.isOnline(GalleryDisplayActivity.this))
			downloadAlbumPhotos();
		 else 
			 cmMgr.noNetwork();
	}
	/**
	 * Sets up grid spacing and the width of each of the three columns
	 */
	private void initilizeGridLayout() 
	{
		// Converts 8dp to pixels for the current screen density, e.g. 24 pixels at a density of 3.
		float padding=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8.0f, getResources().getDisplayMetrics());
		gridView=(GridView)findViewById(R.id.grid_view);
		utils=new Utils(GalleryDisplayActivity.this); 
		// Subtracts four gaps (left and right padding plus two spacings between three columns);
		// e.g. a 1080 px screen with 24 px padding gives (1080 - 96) / 3 = 328 px per column.
		columnWidth=(int)((utils.getScreenWidth()-4.0f*padding)/3.0f);
		gridView.setPadding((int)padding, (int)padding,(int)padding,(int)padding);
		gridView.setHorizontalSpacing((int)padding);
		gridView.setVerticalSpacing((int)padding);
	}
	
	/**
	 * Service calling to get photo details by ID
	 */	
	private void downloadAlbumPhotos()
	{
		// Every callback path dismisses this dialog: after a handled response, in the catch block
		// and in onFailure.
		customProgressBar.showDialog();  
		  
		RetrofitBuilder    retrofitBuilder     =RetrofitBuilder.getInstance();
		Retrofit           retrofit            =retrofitBuilder.getRetrofit(CommunicationManager.finalUrl);//Getting retrofit object
		WebApi             webApi              =retrofit.create(WebApi.class);//Getting api object
		Call<GalleryListBean> listCall=webApi.mobileGetAlbumPhotosWithLikebyID(schoolid, mAlbumId, studentid);
			
		String LiveURL="http://api.example/api/mobile_GetAlbumPhotosWithLikebyID?schoolid="+schoolid+"&albumid="+mAlbumId+"&studentid="+studentid;
		  
		
		listCall.enqueue(new Callback<GalleryListBean>() {
			@Override
			public void onResponse(Call<GalleryListBean> call, Response<GalleryListBean> response)
			{
				try 
				{
		        	// Only a 200 status fills the grid; any other code just dismisses the progress
		        	// dialog with no message.
		        	if(response.code()==HttpsURLConnection.HTTP_OK)
		        	{
		        		GalleryListBean galleryBean=response.body();
		        		// A null body or null table throws inside the try, so the catch still
		        		// dismisses the progress dialog.
		        		tableBeanList=galleryBean.getTable();
					
		        		if(tableBeanList.size()>0)
		        		{
		        			adapter=new GridViewImageAdapter(GalleryDisplayActivity.this, tableBeanList, columnWidth);
		        			gridView.setAdapter(adapter);		        			
		        			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
								{
									// The listener reads the tableBeanList field at tap time, so
									// it always uses the latest response's rows.
									if (sharedValues.getBooleanData(SharedValues.firstTime))
									{
										finish();
									}else 
									{
										dialogPicker(position,tableBeanList);
									}
								}
							});
		        		}
		        		else
		        		  Toast.makeText(GalleryDisplayActivity.this, "No photos", Toast.LENGTH_SHORT).show();	
		        	}
		        	customProgressBar.dismissDialog();
				}catch(Exception e)
				{
					customProgressBar.dismissDialog();
					e.getMessage();
				}
			}
		
			@Override
			public void onFailure(Call<GalleryListBean> call, Throwable t)
			{
				customProgressBar.dismissDialog();
			}
		});
	}


/**
 * Dash dialog picker
 * @param position
 * @param tableBeanList
 */
private void dialogPicker(final int position,final List<TableBean> tableBeanList)
{
	final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(GalleryDisplayActivity.this);
	LayoutInflater inflater             =getLayoutInflater();
	View dialog                         =inflater.inflate(R.layout.custom_select_option, null);
	dialogBuilder.setView(dialog);

	TextView takePhoto_TextView =(TextView)dialog.findViewById(R.id.takePhoto_TextView);
	TextView choosePhoto_TextView=(TextView)dialog.findViewById(R.id.choosePhoto_TextView);
	TextView cancel_TextView    =(TextView)dialog.findViewById(R.id.cancel_TextView);
	final AlertDialog alertDialog     =dialogBuilder.create();
	// Not cancelable, so the dialog only closes through one of its three options.
	alertDialog.setCancelable(false);
	alertDialog.show();
	// The custom_select_option layout's two labels are relabelled here for download and view.
	takePhoto_TextView.setText("Download");
	choosePhoto_TextView.setText("View Image");
	
	takePhoto_TextView.setOnClickListener( new View.OnClickListener(
			)
	{
		public void onClick(View arg0) 
		{
			alertDialog.dismiss();
			if (sharedValues.getBooleanData(SharedValues.firstTime))
			{
				finish();
			}
			else
			{
				// The list is copied into downloadList so that a download resumed after the
				// permission grant uses the same items that were shown when the user tapped.
				downloadList.clear();
				downloadList.addAll(tableBeanList);
				// checkPermission returns true only when both storage permissions are held or the
				// device is below Android M; otherwise it starts a request and returns false. The
				// request finishes asynchronously, so the fields set below are in place before
				// onRequestPermissionsResult reads them to run the download.
				boolean Status=checkPermission();
				clickPosition=position;
				clickStatus=1;
				if(Status==true)
				  downloadPhoto(clickPosition,downloadList);
			}
		}
		
	});
	
	
	choosePhoto_TextView.setOnClickListener( new View.OnClickListener(
			)
	{
		public void onClick(View arg0)
		{
			alertDialog.dismiss();
			if (sharedValues.getBooleanData(SharedValues.firstTime)) 
			{
				finish();
			}
			else 
			{
				// View goes through the same permission check, and resumes with clickStatus 2 and
				// the tableBeanList field.
				boolean Status=checkPermission();
				clickPosition=position;
				clickStatus=2;
				
				if(Status)
				{
				viewPhoto(clickPosition,tableBeanList);}
				
			}
		}
		
	});
	cancel_TextView.setOnClickListener( new View.OnClickListener(
			)
	{
		public void onClick(View arg0) 
		{
			// Cancel only closes the dialog, except that the firstTime flag also finishes the
			// activity.
			alertDialog.dismiss();
			if (sharedValues.getBooleanData(SharedValues.firstTime))
			{
				finish();
			}
		}
		
	});
}
	/**
	 * View photo by tapping on it 
	 * @param clickPosition
	 * @param tableBeanList
	 */
	private void viewPhoto(int clickPosition,List<TableBean> tableBeanList)
	{
		// FullScreenViewActivity gets the starting position, the album id and the whole list, so
		// it can move between photos.
		Intent intent=new Intent(GalleryDisplayActivity.this,FullScreenViewActivity.class);

		intent.putExtra("position", clickPosition);
		intent.putExtra("albumID", mAlbumId);
		// This cast requires tableBeanList to be an ArrayList. The list from the response or the
		// copy in downloadList must stay that type.
		intent.putExtra("galleryList", (ArrayList<TableBean>) tableBeanList);
		startActivity(intent);
		
	}
	
	
	
	/**
	 * Download Photo
	 * @param clickPosition
	 * @param tableBeanList
	 * 
	 */
	
	private void downloadPhoto(int clickPosition,List<TableBean> tableBeanList)
	{
		// The time in the name keeps repeated downloads of the same photo from overwriting each
		// other within different seconds.
		SimpleDateFormat simpleDateFormat  =new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss");
		String date                        =simpleDateFormat.format(new Date()); 
		// Name is the title, an underscore, the formatted time, then the url's text from its last
		// dot, e.g. a url ending "/a.jpg" gives ".jpg"; a url with no dot makes substring(-1)
		// throw StringIndexOutOfBoundsException.
		String  fileName                   =tableBeanList.get(clickPosition).getTitle()+"_"+date+
		            tableBeanList.get(clickPosition).getPhotoUrl().substring(tableBeanList.get(clickPosition).
				            getPhotoUrl().lastIndexOf("."));
		
		//Create folder if not exist
		File direct = new File(Environment.getExternalStorageDirectory()+ "/"+
		getResources().getString(R.string.str_attachment_folder_name));
		
		//noinspection ResultOfMethodCallIgnored
		if (!direct.exists())  
		direct.mkdirs();
		
		//Target file inside the folder
		final File target = new File(direct, fileName);
		// The title comes from the server and can hold separators or "..", so the resolved target
		// must stay inside the folder or the download stops with a toast.
		if (!isInsideFolder(direct, target))
		{
			Toast.makeText(GalleryDisplayActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
			return;
		}

		// This horizontal 0 to 100 dialog is handed to AQuery's progress, which updates it while
		// the file downloads.
		final ProgressDialog prgDialog=new ProgressDialog(this);
		prgDialog.setMessage("Downloading. Please wait...");
		prgDialog.setIndeterminate(false);
		prgDialog.setMax(100);
		prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		prgDialog.setCancelable(false);

		AQuery aq=new AQuery(this);
		// The url is trimmed and backslashes become forward slashes before it is fetched into
		// target.
		aq.progress(prgDialog).download(tableBeanList.get(clickPosition).getPhotoUrl().trim().replace("\\","/"),
		 	target,new AjaxCallback<File>()
        {
            @Override
            public void callback(String url, File object, AjaxStatus status)        
            {
                super.callback(url, object, status);

                // A null file object means the download failed.
                if(object!=null){
                	                	
                	Toast.makeText(GalleryDisplayActivity.this,"Download Completed. File downloaded to path - storage/"+getResources().getString(R.string.str_attachment_folder_name),Toast.LENGTH_LONG).show();
                	AppConstant.showFilesInGallery(GalleryDisplayActivity.this,object);
        			int icone = R.drawable.app_icon;
        			Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        			Intent resultIntent = new Intent();
        			resultIntent.setAction(android.content.Intent.ACTION_VIEW);
        			resultIntent.setDataAndType(Uri.fromFile(target), "image/*");
        			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
        			// so tapping the notification opens this newest file.
        			PendingIntent pIntent = PendingIntent.getActivity(GalleryDisplayActivity.this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        			
        			
        			NotificationCompat.Builder myNotification=new NotificationCompat.Builder(GalleryDisplayActivity.this);
        			myNotification .setSmallIcon(icone)
        			.setContentTitle(getString(R.string.app_name))
        			.setContentText("File saved in "+getString(R.string.str_attachment_folder_name)+" folder")
        			.setAutoCancel(true)
        			.setSound(som);
        			myNotification.setContentIntent(pIntent);

        			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        			// notify below uses the fixed id 0, so each completed download replaces the
        			// previous notification.
        			Notification note =myNotification.build();
        			// Vibration and the default sound are added to the defaults alongside the
        			// sound set on the builder.
        			note.defaults |= Notification.DEFAULT_VIBRATE;
        			note.defaults |= Notification.DEFAULT_SOUND;
        	    	// id allows you to update the notification later on.
        	    	mNotificationManager.notify(0, note);
                }else
                {
                	Toast.makeText(GalleryDisplayActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                }
                
        	}
    });
}

	
	/**
	 * Canonical paths resolve ".." and symbolic links, and the trailing separator stops a sibling
	 * such as "App2" from matching "App"; e.g. folder /s/App and file /s/App/../x.jpg resolve to
	 * /s/x.jpg, which fails. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Check permission
	 */
	public boolean checkPermission() {

			boolean status=false;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	        {
		// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
		// PERMISSION_GRANTED only when both permissions are granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)+(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED)
		{
			
			// The explanation dialog appears only when both permissions want a rationale;
			// otherwise the request starts directly, and in both cases status stays false.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
			ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				android.app.AlertDialog.Builder  alertBuilder =new android.app.AlertDialog.Builder(this);
				alertBuilder.setCancelable(false);
				alertBuilder.setTitle("Attention");
				alertBuilder.setMessage("Permission is necessary");
				alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Pressing yes asks for both permissions with PERMISSION_REQUEST_CODE,
						// whose result reaches onRequestPermissionsResult.
						ActivityCompat.requestPermissions(GalleryDisplayActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
					}
				});
				android.app.AlertDialog alert = alertBuilder.create();
				alert.show();
			}
			else
			{
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
			}
			
		}
		else{
			status=true;
		}
	}
		else
		{
			status=true;
		}
		return status;

		}
	

	
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) 
	{
		  switch (requestCode)
		  {
		    case PERMISSION_REQUEST_CODE:
		        // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE, the
		        // first entry in the request array.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
		        {	  
		        	Log.e("Permission", "taken");
		        	// Resumes the action stored in dialogPicker; with clickStatus 0 a grant does
		        	// nothing further.
		        	if(clickStatus==2)
		        		viewPhoto(clickPosition, tableBeanList);
		        	else if(clickStatus==1)
		        		downloadPhoto(clickPosition, downloadList);
		        }
		         else 
		         {
		        	Toast.makeText(this,"Permission is compulsory", Toast.LENGTH_SHORT).show();
		         }
		        break;
		   }
		  }
	
	@Override
	public void bindUiElements() 
	{
		// Creates sharedValues and cmMgr, which onCreate and the click handlers need, so this runs
		// first in onCreate.
		sharedValues =SharedValues.getInstance(this);
		cmMgr=new CommunicationManager(this);
		Txt_AlbumTitle=(TextView)findViewById(R.id.tv_gallery_titleV);
		Txt_AlbumTitle.setVisibility(View.INVISIBLE);
		Txt_AlbumCategory=(TextView)findViewById(R.id.tv_gallery_catV);
		Txt_AlbumCategory.setVisibility(View.INVISIBLE);
		Txt_AlbumDate = (TextView) findViewById(R.id.tv_dateAdded);
		
		schoolid 	 =sharedValues.getData(SharedValues.schoolId);
		branchid     =sharedValues.getData(SharedValues.branchId);
		yearid 		 =sharedValues.getData(SharedValues.yearId);
		studentid  	 =sharedValues.getData(SharedValues.studentId);

	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed finishes this screen, and the album list is then started again with
		// the slide animation.
		startActivity(new Intent(this, GalleryListActivity.class));
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
