/*
 * Fetches online orders for one restaurant and delivery date and merges them into
 * AppVarUtils.QUEUED_ONLINE_ORDERS. updateUnsynchronizedOrders builds the JSON filter, and
 * postToServer sends it with OkHttp and parses the reply with org.json. Each entry of the reply's
 * data array becomes an OrderOnLine, keyed by its id as text. The delivery date is static, so
 * every instance shares it.
 */
package com.telvozo.service;

import com.telvozo.beans.OrderOnLine;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOnLineService {
	private String adresseServer = "http://backoffice.example/api/order-filter";
	private	String resourceUrl = "http://backoffice.example/api/order-filter";
	private String id;
	private static Date dateLivraison; 
	
	public OrderOnLineService(String id) {
		this.id = id;
		// Each new instance resets the shared date to now, discarding a date set earlier through
		// any instance or through setDateLivraison.
		dateLivraison = new Date();
		System.out.println("ID : "+id);
		
	}
	
	public void updateUnsynchronizedOrders (final Date d) throws JSONException {
		dateLivraison = d;
		updateUnsynchronizedOrders();
	}
	
	public void updateUnsynchronizedOrders () throws JSONException {
		// Integer.valueOf throws NumberFormatException when id is not numeric; for id "12" the
		// body begins {"restaurant_id":12,"delivery_date":" with the number unquoted.
		String js = "{\"restaurant_id\":"+ Integer.valueOf(id) + ",\"delivery_date\":\"" + DateUtils.formatterDayMonthYear.format(dateLivraison) +  "\"}";
		System.out.println("____________________________" + js);
		JSONObject jsn =  postToServer(js);
         // A null reply, which follows a failed request, leaves the map as it was.
         if(jsn != null && jsn.get("message").toString().equalsIgnoreCase("ok")){
        	 System.out.println("++++++++++++++++++++++++++");
        	 if(!jsn.isNull("data")){
        		 JSONArray jsonOrders = jsn.getJSONArray("data");
        		 for(int i = 0; i<jsonOrders.length(); i++){
        			 JSONObject order = jsonOrders.getJSONObject(i);
        			 OrderOnLine orderOnLine = new OrderOnLine(order);
        			 
        			 if(AppVarUtils.QUEUED_ONLINE_ORDERS == null){
        				 AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
        			 }
        			 // putIfAbsent keeps any order already queued under the same id, so a later
        			 // fetch does not replace it with the server's newer copy.
        			 AppVarUtils.QUEUED_ONLINE_ORDERS.putIfAbsent(orderOnLine.getId()+"", orderOnLine);
        		 }
        	 }else {
        		 // An explicit null data field clears every queued order.
        		 AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
        	 }
         }
	}
	
	
	public JSONObject postToServer(String json) throws JSONException {
		 JSONObject jsn = null;
		 System.out.println("__________________________");
		OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		Request request = new Request.Builder().url(this.resourceUrl).post(requestBody).build();
		try (Response response = client.newCall(request).execute()) {
			final String body = response.body().string();
			jsn = new JSONObject(body);
			 System.out.println("message " + jsn.get("message"));
        	 // get throws JSONException when the key is absent, so a reply with no data key fails
        	 // here rather than reaching the null check in updateUnsynchronizedOrders.
        	 System.out.println("data" + jsn.get("data"));
			return jsn;
		} catch (IOException ex) {
             LogToFile.log("sever",null,ex);
		}
		return jsn;
	}

	public static Date getDateLivraison() {
		return dateLivraison;
	}

	public static void setDateLivraison(Date dateLivraison) {
		OrderOnLineService.dateLivraison = dateLivraison;
	}
	

}
