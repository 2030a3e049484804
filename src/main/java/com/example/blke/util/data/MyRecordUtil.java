/*
 * Keeps a list of at most two recently used NearAutomatModel records, newest first, mirrored in
 * nearAutomatModel.xml in the app's files directory. One shared instance holds the list. Every
 * getInstance call reloads it from the file, put rewrites the whole file through writeToLocal, and
 * getRecord parses it back. File paths use the Context stored when the instance was first made.
 */
package com.example.blke.util.data;

import android.content.Context;
import android.util.Xml;

import com.example.blke.model.NearAutomatModel;
import com.example.blke.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class MyRecordUtil {
	private ArrayList<NearAutomatModel> automatRecord = new ArrayList<NearAutomatModel>();
	private static MyRecordUtil myRecordUtil;
	private static Context context;

	
	private MyRecordUtil(Context con){
		context = con;
	}
	
	/**
	 * A con passed after the first call is ignored.
	 */
	public static MyRecordUtil getInstance(Context con){
		if( myRecordUtil == null ){
			myRecordUtil = new MyRecordUtil( con );
		}
		myRecordUtil.initAutomatRecord();
		return myRecordUtil;
	}
	
	private void initAutomatRecord(){
		// Reads back the records writeToLocal saved, so they outlast the process.
		try {
			// Any exception, such as the file not existing before the first put, leaves
			// automatRecord as it was.
			FileInputStream inputStream = new FileInputStream(
					context.getApplicationContext().getFilesDir()+"/nearAutomatModel.xml");
			try {
				automatRecord = new ArrayList<NearAutomatModel>(getRecord(inputStream));
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 
	 * @return the automatRecord
	 */
	public ArrayList<NearAutomatModel> getAutomatRecord() {
		// Hands out the live list, so changes made by the caller also change what put writes.
		return automatRecord;
	}
	
	public boolean hasAutomatRecord(){
		return automatRecord != null && automatRecord.size() > 0;
	}
	
	public int getAutomatSize(){
		return automatRecord == null ? 0 : automatRecord.size();
	}
	/**
	 * 向首位添加Automatmodel
	 * @param nearAutomatModel
	 */
	public void put(NearAutomatModel nearAutomatModel){
		// Works on a copy flagged isRecord, so the caller's model is left unchanged. contains and
		// remove use NearAutomatModel.equals, so an equal entry moves to the front instead of
		// appearing twice.
		NearAutomatModel addModel = new NearAutomatModel(nearAutomatModel);
		addModel.isRecord = true;
		if(automatRecord.contains( addModel )){
			automatRecord.remove( addModel );
		}
		// Drops the oldest entry before inserting so the list never passes two. [A,B] plus C gives
		// [C,A]. [A,B] plus A first removes A, keeps B and yields [A,B].
		if( automatRecord.size() >= 2 ){
			automatRecord.remove( automatRecord.size() -1 );
		}
		add( addModel  );
	}
	
	private void add(NearAutomatModel nearAutomatModel){
		automatRecord.add( 0,nearAutomatModel );
	    // A failed write is ignored, so memory can differ from the file until a later write
	    // succeeds.
	    try {
			writeToLocal(automatRecord);
		} catch (Exception e) {
		}
	}
	
	public void clearAutomatRecord(){
		automatRecord.clear();
		new File(context.getApplicationContext().getFilesDir(), "nearAutomatModel.xml").delete();
	}
	
	public void writeToLocal(List<NearAutomatModel> nearAutomatModels) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		if(context.getApplicationContext().getFilesDir().exists()){
			LogUtil.e("", "------------------存在");
		}
		// Opens without append, so the file is replaced by the given list.
		FileOutputStream outputStream = new FileOutputStream(
				context.getApplicationContext().getFilesDir()+"/nearAutomatModel.xml");
		try {
			LogUtil.e("", context.getApplicationContext().getFilesDir()+"----xml文件"); 
			serializer.setOutput(outputStream, "utf-8");
			serializer.startDocument("utf-8", true);
			// getRecord reads this layout back: each automatModel has oid as its only attribute
			// and address, title, num, distance and isRecord as text children.
			serializer.startTag(null, "nearAutomatModels");
			for(NearAutomatModel model:nearAutomatModels){
				serializer.startTag(null, "automatModel");
				serializer.attribute(null, "oid", String.valueOf(model.getOid()));
				serializer.startTag(null, "address");
				serializer.text(model.getAddress());
				serializer.endTag(null, "address");
				serializer.startTag(null, "title");
				serializer.text(String.valueOf(model.getTitle()));
				serializer.endTag(null, "title");
				serializer.startTag(null, "num");
				serializer.text(String.valueOf(model.getNum()));
				serializer.endTag(null, "num");
				serializer.startTag(null, "distance");
				serializer.text(String.valueOf(model.getDistance()));
				serializer.endTag(null, "distance");
				serializer.startTag(null, "isRecord");
				serializer.text(String.valueOf(model.isRecord()));
				serializer.endTag(null, "isRecord");
				serializer.endTag(null, "automatModel");
			}
			serializer.endTag(null, "nearAutomatModels");
			serializer.endDocument();
		} finally {
			outputStream.close();
		}
	}
	public static List<NearAutomatModel> getRecord(InputStream xml) throws Exception{
		List<NearAutomatModel> nearAutomatModels = null;
		NearAutomatModel model = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				nearAutomatModels = new ArrayList<NearAutomatModel>();
				break;
			case XmlPullParser.START_TAG:
				if("automatModel".equals(pullParser.getName())){
					// Index 0 holds oid because writeToLocal writes it as the sole attribute.
					String oid = pullParser.getAttributeValue(0);
					model = new NearAutomatModel();
					model.setOid(oid);
				}
				if("address".equals(pullParser.getName())){
					String address = pullParser.nextText();
					model.setAddress(address);
				}
				if("title".equals(pullParser.getName())){
					String title = pullParser.nextText();
					model.setTitle(title);
				}
				if("num".equals(pullParser.getName())){
					String num = pullParser.nextText();
					model.setNum(num);
				}
				if("distance".equals(pullParser.getName())){
					// A non-integer distance throws NumberFormatException out of getRecord,
					// whereas Boolean.valueOf below gives false for anything but true.
					int distance = Integer.valueOf(pullParser.nextText());
					model.setDistance( distance );
				}
				if("isRecord".equals(pullParser.getName())){
					boolean isRecord = Boolean.valueOf(pullParser.nextText());
					model.setIsRecord( isRecord );
				}
				break;
			case XmlPullParser.END_TAG:
				if("automatModel".equals(pullParser.getName())){
					nearAutomatModels.add(model);
					model = null;
				}
				break;

			default:
				break;
			}
			eventType = pullParser.next();
		}
		return nearAutomatModels;
	}
}
