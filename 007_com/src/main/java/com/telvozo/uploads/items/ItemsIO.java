/*
 * Serves a JAX-RS resource under /items that other terminals call over HTTP. They use it to fetch
 * the menu and settings, users and zipped image folders, to push product and option status
 * changes, and to trigger sync runs. It also acts on stored tickets: printing, emailing,
 * card-payment cancellation and queuing a MevJob. No handler keeps state between calls; each one
 * reads from singleton services and static AppLocal fields and then builds a reply. Request bodies
 * are parsed with org.json, while most replies are json-simple objects. The status sits under
 * "ERROR", "error", "message" or "STATUS" depending on the endpoint. Handlers that parse a body or
 * run a sync catch their own exceptions, so a failure still returns a normal response carrying an
 * error text.
 */
package com.telvozo.uploads.items;

import com.telvozo.basic.BasicStorage;
import com.telvozo.beans.CarteMenu;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.parser.OrdersParser;
import com.telvozo.pos.parser.ResponseObject;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.CarteSyncService;
import com.telvozo.service.ItemService;
import com.telvozo.service.SynchroService;
import com.telvozo.service.TicketService;
import com.dorreria.MEV.MEVService;

import fr.norrebex.jobqueue.Job;
import fr.norrebex.jobqueue.MevJob;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.LocalScreenService;
import fr.brivevio.dorreria.services.TagsService;
import fr.brivevio.dorreria.services.ZGlobalService;
import fr.brivevio.dorreria.tpeCmi.TPECmi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.json.simple.JSONObject;

/**
 * The class has no fields, so every handler depends only on its arguments, the singleton services
 * and the static AppLocal values.
 */
@Path("/items")
public class ItemsIO {

	@GET
	@Path("/list")
	@Produces("application/json;charset=utf-8")
	public String getList() {
		// Each catalog list is fetched separately from CarteSyncService, so the reply is a
		// snapshot built from several reads rather than a single query.
		List<CategoryInfo> categories = CarteSyncService.getCategories();
		List<ProductInfoExt> items = CarteSyncService.getItems();
		List<SupplementInfo> options = CarteSyncService.getSupplements();
		List<CarteInfo> cartes = CarteSyncService.getCartes();
		List<CarteMenu> cartesMenu = CarteSyncService.getCarteMenu();
		List<PrinterInfo> printers = CarteSyncService.getPrinters();
		List<GroupSubSupplementInfo> groupsSubSupplements = CarteSyncService
				.getGroupsSubOptions();
		List<PromotionInfo> promotions = CarteSyncService.getPromotionsProduct();
		LocalScreenService mLocalScreenService = LocalScreenService.getInstance();
		List<LocalScreen> screens = mLocalScreenService.getAllScreens();
		TagsService mTagsService = TagsService.getInstance();
		List<TagInfo> tags = mTagsService.getAllTags();
		// Zones come from AppLocal.dlSales rather than from CarteSyncService, unlike the other
		// catalog lists.
		List<ZoneInfo> zones = AppLocal.dlSales.getAllZones();
		LanguageService languageService = LanguageService.getInstance();
		List<LanguageInfo> languages = languageService
				.getAllLanguages();
		
		// The arguments must follow the parameter order of getJsonCarteAndParamsBorneOld, which
		// puts printers first even though they are fetched sixth; swapping two lists of the same
		// element type would still compile.
		JSONObject jsonRoot = ResponseObject.getJsonCarteAndParamsBorneOld(printers,
				categories, items, options, cartes, cartesMenu,
				groupsSubSupplements, promotions, screens, tags, zones, languages);
		// The whole catalog is serialized into a single JSON string, so the reply grows with the
		// number of items, options and photos.
		return jsonRoot.toString();
	}

	@GET
	@Path("/users")
	@Produces("application/json;charset=utf-8")
	public String getUsers() {
		// ResponseObject.getRootUserJson shapes the user list; this handler only fetches the list
		// and serializes the result.
		List<User> users = CarteSyncService.getUsers();
		JSONObject jsonRoot = ResponseObject.getRootUserJson(users);
		return jsonRoot.toString();
	}

	@GET
	@Path("/imagesBorne")
	@Produces("application/json;charset=utf-8")
	public String getImagesBorne() {
		// Three separate photo groups are loaded and passed to getRootPhotoJson in the order pub,
		// home, dual screen.
		List<PhotoDispaly> photoPub = CarteSyncService.getPhotoPub();
		List<PhotoDispaly> photoHome = CarteSyncService.getPhotosHome();
		List<PhotoDispaly> photosDualScreen = CarteSyncService.getPhotosDualScreen();
		// size() is called on the list directly, so this line relies on getPhotosDualScreen
		// returning a list object.
		System.out.println("++++++++++++  photosDualScreen size: " +photosDualScreen.size());
		JSONObject jsonRoot = ResponseObject.getRootPhotoJson(photoPub, photoHome, photosDualScreen);
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadProducts")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFile() {
		// FilerUtils.getFile is given a folder key and returns the file to stream; the
		// client-facing zip name is set in the header below.
		File file = FilerUtils.getFile("products");
		// Casting to Object selects Response.ok(Object), so the File becomes the response entity
		// and JAX-RS streams its bytes as the octet-stream body.
		ResponseBuilder response = Response.ok((Object) file);
		// Content-Disposition tells the client to save the body as products.zip instead of
		// displaying it.
		response.header("Content-Disposition",
				"attachment; filename=products.zip");
		return response.build();
	}

	/**
	 * Each exist* handler below follows this same pattern for its own subfolder under images.
	 */
	@GET
	@Path("/existProducts")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existProducts() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/products");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		// A JSONObject holds one value per key, so this put replaces any value stored by the
		// existence check above.
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadCategories")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileCategories() {
		// The key and the zip name both use the spelling "catagories", matching the folder name
		// used in existCategories.
		File file = FilerUtils.getFile("catagories");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=catagories.zip");
		return response.build();
	}

	@GET
	@Path("/existCategories")
	@Produces("application/json;charset=utf-8")
	public String existCategories() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/catagories");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadOptions")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileGOptions() {
		File file = FilerUtils.getFile("options");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=options.zip");
		return response.build();
	}

	@GET
	@Path("/existOptions")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existGOptions() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/options");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadSupplements")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileOptions() {
		// The method names are crossed with their paths: this one, getFileOptions, serves
		// supplements.zip, and getFileGOptions serves options.zip.
		File file = FilerUtils.getFile("supplements");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=supplements.zip");
		return response.build();
	}

	@GET
	@Path("/existSupplements")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existOptions() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/supplements");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/remoteSync")
	@Produces("application/json;charset=utf-8")
	public String remoteSync() {
		JSONObject jsonRoot = new JSONObject();
		try {
			SynchroService mSynchroService = SynchroService.getInstance();
			// The three boolean flags are passed to SynchroService.synchronize as given. Any
			// exception is logged to file and turned into an error text, so the caller always gets
			// a JSON reply.
			mSynchroService.synchronize(true, false, false);
			jsonRoot.put("ERROR", "OK");
		} catch (Exception ex) {
			jsonRoot.put("ERROR", "Une erreur est servenu");
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadProperties")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileProperties() {
		// This file is built directly from the user's home directory rather than through
		// FilerUtils, so it is the properties file at that fixed location.
		File file = new File(SystemUtils.SYS_USER_HOME
				+ File.separator + "dorreria.properties");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=dorreria.properties");
		return response.build();
	}

	@GET
	@Path("/downloadPhotoBorne")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFilePhotoBorne() {
		// The key is "photosBorne" but the saved archive is named photoBorne.zip, without the s,
		// so clients see the shorter name.
		File file = FilerUtils.getFile("photosBorne");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=photoBorne.zip");
		return response.build();
	}

	@GET
	@Path("/existPhotoBorne")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existPhotoBorne() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/photosBorne");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadPhotoPub")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFilePhotoPub() {
		File file = FilerUtils.getFile("photosPub");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=photosPub.zip");
		return response.build();
	}

	@GET
	@Path("/existPhotoPub")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existPhotoPub() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/photosPub");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}

	@GET
	@Path("/downloadPhotoDualScreen")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFilePhotoDoubleEcran() {
		// The dual-screen photos are stored and zipped under the "photosDisplay" key, although the
		// endpoint path says PhotoDualScreen.
		File file = FilerUtils.getFile("photosDisplay");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=photosDisplay.zip");
		return response.build();
	}

	@GET
	@Path("/existPhotoDualScreen")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existPhotoDoubleEcran() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils
				.getFileFullPath("images/photosDisplay");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}
	
	@GET
	@Path("/downloadLogos")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileLogos() {
		File file = FilerUtils.getFile("logos");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=logos.zip");
		return response.build();
	}

	@GET
	@Path("/existLogos")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existLogos() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils
				.getFileFullPath("images/logos");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}
	
	@POST
	@Path("/sendStatusProduct")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendStatusProduct(String requestObject) {
		// The response object is created as the first statement of the try, so the catch branch
		// can still add the error key to it.
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objProduct = new org.json.JSONObject(tokener);
			// getInt and getBoolean throw when a key is missing or has the wrong type; the catch
			// then replies with the error text and changes nothing.
			int product_id = objProduct.getInt("product_id");
			boolean sold_out = objProduct.getBoolean("sold_out");
			boolean hidden_borne = objProduct.getBoolean("hidden_borne");
			// sold_out_temporary is optional. isNull is true both when the key is absent and when
			// it holds JSON null, so either case falls back to false.
			boolean sold_out_temporary = objProduct
					.isNull("sold_out_temporary") ? false : objProduct
					.getBoolean("sold_out_temporary");
			ItemService mItemService = ItemService.getInstance();
			// The last argument is passed as null, as in sendStatusOption; ItemService decides how
			// the status change is applied.
			mItemService.changeStatusProduct(product_id, sold_out,
					hidden_borne, sold_out_temporary, null);
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}

	@GET
	@Path("/images/{folder}/{image}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response loadImage(@PathParam("folder") String name_folder, @PathParam("image") String name_image) {
		// Both path segments must each be a single name. If either fails the check, the reply is
		// 404 and FilerUtils is never called with that value.
		if (!isSingleFileName(name_folder) || !isSingleFileName(name_image)) {
			return Response.status(Response.Status.NOT_FOUND).build();
		}
		// getImage receives the folder and image names only after they have passed the check
		// above.
		File file = FilerUtils.getImage(name_folder, name_image);
		ResponseBuilder response = Response.ok((Object) file);
		// The image name goes into the header unchanged, so the saved file keeps the name the
		// client asked for.
		response.header("Content-Disposition","attachment; filename=" + name_image);
		return response.build();
	}

	/**
	 * Accepts a name only if it is a single plain path segment: non-null, non-empty, not "." or
	 * "..", and free of '/', '\\' and NUL. For example "a.png" passes, while "x/a.png" fails
	 * because indexOf('/') is 1.
	 */
	private static boolean isSingleFileName(String name) {
		return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}
	
	@POST
	@Path("/printTicketBorne")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String printTicketBorne(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objTicket = new org.json.JSONObject(tokener);
			String id_ticket = objTicket.getString("id_ticket");
			TicketService mTicketService = TicketService.getInstance();
			// getTicketById looks the ticket up by the id string taken from the body.
			TicketInfo ticket = mTicketService.getTicketById(id_ticket);
			// An unknown id skips printing but still reaches error = "OK", so the reply does not
			// show whether anything was printed.
			if(ticket != null){
				mTicketService.printPaidTicketCaisse(ticket);
			}
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@GET
	@Path("/remoteSyncImages")
	@Produces("application/json;charset=utf-8")
	public String remoteSyncImages() {
		JSONObject jsonRoot = new JSONObject();
		try {
			System.out.println("+++++++ synchro imgaes");
			SynchroService mSynchroService = SynchroService.getInstance();
			// Only the image sync runs here, unlike remoteSync, which runs the general
			// synchronize.
			mSynchroService.synchronizeImages();
			jsonRoot.put("ERROR", "OK");
		} catch (Exception ex) {
			jsonRoot.put("ERROR", "Une erreur est servenu");
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return jsonRoot.toString();
	}
	
	@GET
	@Path("/remoteSyncItems")
	@Produces("application/json;charset=utf-8")
	public String remoteSyncItems() {
		JSONObject jsonRoot = new JSONObject();
		try {
			System.out.println("++++++++ synchro items");
			SynchroService mSynchroService = SynchroService.getInstance();
			// synchronizeItems reports failure both through its boolean result and by throwing,
			// and both paths produce the same error text.
			boolean result = mSynchroService.synchronizeItems();
			if(result){
				jsonRoot.put("ERROR", "OK");
			}else{
				jsonRoot.put("ERROR", "Une erreur est servenu");
			}
		} catch (Exception ex) {
			jsonRoot.put("ERROR", "Une erreur est servenu");
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return jsonRoot.toString();
	}
	
	@POST
	@Path("/sendStatusDailyStockProduct")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendStatusDailyStockProduct(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objProduct = new org.json.JSONObject(tokener);
			List<Integer> ids_products = new ArrayList<>();
			// A missing or JSON-null "products" key leaves the list empty; the handler then
			// updates nothing but still sets the flag and replies OK.
			if(objProduct.isNull("products") == false){
				JSONArray products = objProduct.getJSONArray("products");
				for (int j = 0;j < products.length(); j++) {
					// Every id is parsed before any product is updated. A non-integer entry throws
					// here, before the loop below, so no product is marked when the list is bad.
					int idProduct = products.getInt(j);
					ids_products.add(idProduct);
				}
			}
			
			System.out.println("++++++++++++ receive id sold out from master ids_products : " + ids_products);

			ItemService mItemService = ItemService.getInstance();
			for (Integer id_product : ids_products) {
				// Each id is marked sold out through updateStatusSoldOutProduct, while
				// sendSoldOutToMasterCaisse uses the ById variant of the call.
				mItemService.updateStatusSoldOutProduct(id_product, true);
			}
			// This static flag is set on every successful call, even when the list was empty.
			AppLocal.product_management = true;
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@POST
	@Path("/sendSoldOutToMasterCaisse")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendSoldOutToMasterCaisse(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objProduct = new org.json.JSONObject(tokener);
			
			List<Integer> ids_products = new ArrayList<>();
			
			System.out.println("+++++++++ receive id products");
			// Same parsing rule as sendStatusDailyStockProduct: a missing or null "products" key
			// gives an empty list, and a bad entry aborts before any update.
			if(objProduct.isNull("products") == false){
				JSONArray products = objProduct.getJSONArray("products");
				for (int j = 0;j < products.length(); j++) {
					int idProduct = products.getInt(j);
					ids_products.add(idProduct);
				}
			}

			System.out.println("+++++++++ receive id products ids_products : " + ids_products);
			
			ItemService mItemService = ItemService.getInstance();
			for (Integer id_product : ids_products) {
				// Products are marked locally first, and only then is the same id list forwarded,
				// so a failure while forwarding leaves the local changes in place.
				mItemService.updateStatusSoldOutProductById(id_product, true);
			}
			AppLocal.product_management = true;
			SynchroService mSynchroService = SynchroService.getInstance();
			System.out.println("+++++++++++ send id slod out to borne");
			// The ids are passed on through SynchroService.sendStatuDailyStockProduct. An
			// exception there makes the reply an error even though the local updates were already
			// done.
			mSynchroService.sendStatuDailyStockProduct(ids_products);
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@GET
	@Path("/remoteSyncParams")
	@Produces("application/json;charset=utf-8")
	public String remoteSyncParams() {
		JSONObject jsonRoot = new JSONObject();
		try {
			System.out.println("++++++++ synchro params");
			SynchroService mSynchroService = SynchroService.getInstance();
			// synchProperties runs the settings sync; its outcome is reported only as OK or the
			// error text.
			mSynchroService.synchProperties();
			jsonRoot.put("ERROR", "OK");
		} catch (Exception ex) {
			jsonRoot.put("ERROR", "Une erreur est servenu");
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return jsonRoot.toString();
	}
	
	@POST
	@Path("/changePaymentBorne")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String changePaymentBorne(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objBorne = new org.json.JSONObject(tokener);
			// payment_enabled is required. A missing key throws, so synchronizePaymentBorne is not
			// called.
			boolean payment_enabled = objBorne.getBoolean("payment_enabled");
			System.out.println("payment_enabled : " + payment_enabled);
			SynchroService mSynchroService = SynchroService.getInstance();
			mSynchroService.synchronizePaymentBorne(payment_enabled);
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@GET
	@Path("/downloadIngredients")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileIngredients() {
		// The ingredients archive follows the same FilerUtils key and zip-name pattern as the
		// other downloads.
		File file = FilerUtils.getFile("ingredients");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=ingredients.zip");
		return response.build();
	}

	@GET
	@Path("/existIngredients")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existIngredients() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/ingredients");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}
	
	@POST
	@Path("/sendStatusOption")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendStatusOption(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objOption = new org.json.JSONObject(tokener);
			// option_id, sold_out and hidden_borne are all required. Unlike sendStatusProduct
			// there is no temporary sold-out flag here.
			int option_id = objOption.getInt("option_id");
			boolean sold_out = objOption.getBoolean("sold_out");
			boolean hidden_borne = objOption.getBoolean("hidden_borne");
			ItemService mItemService = ItemService.getInstance();
			mItemService.changeStatusOption(option_id, sold_out,hidden_borne, null);
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@POST
	@Path("/sendZGlobal")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendZGlobal(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			// The body must be a JSON array, not an object. A body starting with '{' makes the
			// JSONArray constructor throw, and the reply carries the error text.
			JSONArray jsonArrayGTP = new JSONArray(tokener);
			ZGlobalService mZGlobalService = ZGlobalService.getInstance();
			// The parsed array goes to ZGlobalService.synchronizePeriods unchanged.
			mZGlobalService.synchronizePeriods(jsonArrayGTP);
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@GET
	@Path("/downloadTags")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response getFileTags() {
		File file = FilerUtils.getFile("tags");
		ResponseBuilder response = Response.ok((Object) file);
		response.header("Content-Disposition",
				"attachment; filename=tags.zip");
		return response.build();
	}

	@GET
	@Path("/existTags")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public String existTags() {
		JSONObject jsonRoot = new JSONObject();
		FilerUtils m_FilerUtils = FilerUtils.getInstance();
		File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/tags");
		if (SRC_DIRECTORY.exists()) {
			jsonRoot.put("ERROR", "fichier introuvable");
		}
		jsonRoot.put("ERROR", "OK");
		return jsonRoot.toString();
	}
	
	@GET
	@Path("/ping")
	@Produces("application/json;charset=utf-8")
	public Response ping() {
		// Answers with an empty 200 and a JSON content type, so callers can check that the service
		// is reachable without loading any data.
		ResponseBuilder response = Response.ok();
		response.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		return response.build();
	}
	
	@POST
	@Path("/getRapport")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String getRapport(String requestObject) {
		JSONObject response = null;
		// message starts as "error" and becomes "OK" only when report data is returned, so a parse
		// failure or a skipped report both reply with "error".
		String message = "error";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject requestJsonObject = new org.json.JSONObject(tokener);
			String date_start_text = requestJsonObject.getString("date_start");
			String date_end_text = requestJsonObject.getString("date_end");
			boolean only_borne = requestJsonObject.getBoolean("only_borne");
			System.out.println("++++++ date_start_text : " + date_start_text);
			System.out.println("++++++ date_end_text : " + date_end_text);
			
			// With only_borne false the report is always built. With only_borne true it is built
			// only when AppLocal.modeCaisse equals "Borne", ignoring case, and the null check
			// keeps an unset mode from throwing.
			if (only_borne == false || (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equalsIgnoreCase("Borne"))){
				TicketService mTicketService = TicketService.getInstance();
				// Both bounds must match the pattern "yyyy-MM-dd HH:mm:ss". A date-only value
				// makes parse throw, and the exception is logged with message staying "error".
				Date dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(date_start_text);
				Date dateEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.parse(date_end_text);
				System.out.println("++++++ dateStart : " + dateStart);
				System.out.println("+++++ dateEnd : " + dateEnd);
				// A null result from getRapportJSON leaves out the "data" key, and the reply is
				// "error".
				org.json.JSONObject data = mTicketService.getRapportJSON(dateStart, dateEnd);
				if(data != null){
					message = "OK";
					response.put("data", data);
				}
			}
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		response.put("message", message);
		return response.toString();
	}
	
	@GET
	@Path("/livreurs")
	@Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
	public String getListLivreurs() {
		org.json.JSONObject jsonRoot = new org.json.JSONObject();
		try {
			// If AppLocal.dlSales is null, a null list is passed to getJsonLivreurs instead of
			// calling getLivreurs.
			List<LivreurInfo> livreurs = AppLocal.dlSales != null ? AppLocal.dlSales.getLivreurs() : null;
			JSONArray jsonLivreArray = ResponseObject.getJsonLivreurs(livreurs);
			// This handler builds its reply with org.json.JSONObject instead of json-simple,
			// putting the array under "Livreurs" next to "ERROR".
			jsonRoot.put("Livreurs", jsonLivreArray);
			jsonRoot.put("ERROR", "OK");
			return jsonRoot.toString();
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
			jsonRoot.put("ERROR", "Une erreur est servenu");
			return jsonRoot.toString();
		}
	}
	
	
	@POST
	@Path("/shutdown")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response shutdown() {
		ResponseBuilder response = Response.ok();
		response.header("Content-Type", "application/json");
		// A single-thread scheduler runs the shutdown 2 seconds later, so the HTTP 200 can be
		// returned before the application closes.
		final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(new Runnable() {
			public void run() {
				// The application root is read from BasicStorage under "APP_ROOT_INSTANCE". When
				// it is present, its own tryToClose path runs; otherwise the JVM is ended with
				// System.exit(0).
				JRootApp m_App = (JRootApp) BasicStorage.getObject("APP_ROOT_INSTANCE");
				if (m_App != null) {
					System.out.println("close JRootApp*****************");
					m_App.tryToClose();
				} else {
					System.out.println("close normal");
					System.exit(0);
				}
				// The scheduler is shut down from inside its own task once the close call returns,
				// so no thread is left running in the executor.
				scheduler.shutdown();
			}
		}, 2, TimeUnit.SECONDS);
		return response.build();
	}
	
	@POST
	@Path("/getTickets")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String getTickets(String requestObject) {
		// The reply uses the same scheme as getRapport: message stays "error" unless
		// getTicketsJSON returns data.
		JSONObject response = null;
		String message = "error";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject requestJsonObject = new org.json.JSONObject(tokener);
			String date_start_text = requestJsonObject.getString("date_start");
			String date_end_text = requestJsonObject.getString("date_end");
			System.out.println("++++++ date_start_text : " + date_start_text);
			System.out.println("++++++ date_end_text : " + date_end_text);
			TicketService mTicketService = TicketService.getInstance();
			// The same "yyyy-MM-dd HH:mm:ss" pattern is required for both bounds; a parse failure
			// is only logged.
			Date dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(date_start_text);
			Date dateEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.parse(date_end_text);
			System.out.println("++++++ dateStart : " + dateStart);
			System.out.println("+++++ dateEnd : " + dateEnd);
			// Unlike getRapport there is no only_borne condition, so the tickets are always looked
			// up for the given range.
			org.json.JSONObject data = mTicketService.getTicketsJSON(dateStart, dateEnd);
			if(data != null){
				message = "OK";
				response.put("data", data);
			}
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		response.put("message", message);
		return response.toString();
	}
	
	@POST
	@Path("/printJustificatifPaymentBorne")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String printJustificatifPaymentBorne(String requestObject) {
		JSONObject response = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objTicket = new org.json.JSONObject(tokener);
			String id_ticket = objTicket.getString("id_ticket");
			// couvert must be an integer and motif_impression a string; both are passed as they
			// are to printTicketSansDetail.
			int couvert = objTicket.getInt("couvert");
			String motif_impression = objTicket.getString("motif_impression");
			TicketService mTicketService = TicketService.getInstance();
			TicketInfo ticket = mTicketService.getTicketById(id_ticket);
			// As in printTicketBorne, an unknown ticket id prints nothing and the reply is still
			// OK.
			if(ticket != null){
				mTicketService.printTicketSansDetail(ticket, couvert, motif_impression);
			}
			error = "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	@POST
	@Path("/sendTicketToMev")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendTicketToMev(String requestObject) {
		JSONObject response = null;
		String message = null;
		try {
			System.out.println("++++++++++++ call WS sendTicketToMev Caisse +++++++++++++++++");
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objTicket = new org.json.JSONObject(tokener);
			System.out.println("objTicket : " + objTicket);
			// OrdersParser builds the TicketInfo from the body itself, so this path does not look
			// up a stored ticket.
			TicketInfo ticket = OrdersParser.jsonToTicket(objTicket);
			MEVService mevService = new MEVService();
			String requestMev = mevService.buildExteriorTransactionRequest(ticket);
			Job mevJob = new MevJob(requestMev);
			// The request is only queued on AppLocal.managerJobQueue, so "success" means the
			// MevJob was added, not that it has run.
			AppLocal.managerJobQueue.addJob(mevJob);
			message = "success";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			message = "Une erreur est servenu.";
		}
		response.put("message", message);
		return response.toString();
	}
	
	@POST
	@Path("/CancelCBOrderCmi")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String cancelCBOrderCmi(String requestObject) {
		JSONObject response = null;
		Object[] results_cmi = null;
		String message = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objTicket = new org.json.JSONObject(tokener);
			String id_ticket = objTicket.getString("id_ticket");
			TicketService mTicketService = TicketService.getInstance();
			PostgreService mPostgreService = PostgreService.getInstance();
			TicketInfo ticket = mTicketService.getTicketById(id_ticket);
			// Two copies are taken before the payment fields are overwritten below. The loyalty
			// removal and the stats call therefore get the ticket as it was loaded.
			TicketInfo ticketTracked = ticket != null ? (TicketInfo) ticket.clone() : null;
			TicketInfo ticketLoyalty = ticket != null ? (TicketInfo) ticket.clone() : null;
			TPECmi mTPECmi = TPECmi.getInstance();
			TicketSharedService mTicketSharedService = TicketSharedService.getInstance();
			if(ticket != null){
				// doCancelCurrentPayment returns an array used by position: [0] success flag, [1]
				// message, [2] receipt text, [3] session id, [4] ECR STAN, [5] EFT STAN, [6] last
				// four digits.
				results_cmi = mTPECmi.doCancelCurrentPayment(ticket);
				// The cast unboxes index 0. A null or non-Boolean value there throws, and the
				// reply carries the generic error text.
				boolean sucess = (boolean) results_cmi[0];
				String ticket_cmi = String.valueOf(results_cmi[2]);
				message = String.valueOf(results_cmi[1]);
				String session_id = String.valueOf(results_cmi[3]);
				String ecr_stan = String.valueOf(results_cmi[4]);
				String eft_stan = String.valueOf(results_cmi[5]);
				String last4_digits = String.valueOf(results_cmi[6]);
				// The terminal fields are copied onto the ticket before the success check, so they
				// are set whether or not the cancellation goes on.
				ticket.setSession_id(session_id);
				ticket.setEft_stan(eft_stan);
				ticket.setTag_erc_stan(ecr_stan);
				ticket.setLast_digit(last4_digits);
				ticket.setEcrDateTime(AppLocal.CURRENT_ECR_DATE_TIME);
				// The order is cancelled only when the terminal reports success and returns a
				// non-empty receipt text.
				if(sucess && ticket_cmi != null && ticket_cmi.isEmpty() == false){
					PrinterHelper printer = new PrinterHelper();
					if(AppLocal.CUSTOMER_LOYALTY){
						mTicketService.deleteTransactionLoyalty(ticketLoyalty);
					}
					// The cancellation is recorded under the user with id "0"; getUserById must
					// return a user, or getId throws.
					AppUser user = AppLocal.dlSales.getUserById("0");
					// cancelOrder returns the updated ticket, and that object is what the shared
					// service and both print calls use next.
					ticket = AppLocal.dlSales.cancelOrder(ticket, "ANNULATION TPE CMI", user.getId());
					mTicketSharedService.cancelOrder(ticket.getId());
					mTicketService.printCanceledOrder(ticket);
					// The terminal receipt is printed right after the cancelled-order ticket,
					// using a new PrinterHelper.
					mTicketService.printCmiTicketPayment(printer, ticket_cmi, true);
					if(AppLocal.IS_STATS_ONLINE_ENABLED){
						mPostgreService.canceledOrder(ticketTracked);
					}
				}
			}
			// The terminal's message is returned when there is one. It stays null only when the
			// ticket was not found, and the reply is then "OK".
			error = (message != null) ? message : "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
	
	@GET
	@Path("/LoadBackofficeCashlogy")
	@Produces("application/json;charset=utf-8")
	public String LoadBackofficeCashlogy() {
		JSONObject jsonRoot = new JSONObject();
		try {
			SynchroService mSynchroService = SynchroService.getInstance();
			mSynchroService.loadBackOfficeSelfCashlogy();
			// Success is reported under "STATUS" while failure uses "ERROR", so callers have to
			// check both keys.
			jsonRoot.put("STATUS", "OK");
		} catch (Exception ex) {
			jsonRoot.put("ERROR", "Une erreur est servenu");
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return jsonRoot.toString();
	}
	
	@POST
	@Path("/SendTicketByEmail")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String sendEmailFromBorne(String requestObject) {
		JSONObject response = null;
		String message = null;
		String error = "";
		try {
			response = new JSONObject();
			JSONTokener tokener = new JSONTokener(requestObject);
			org.json.JSONObject objTicket = new org.json.JSONObject(tokener);
			String id_ticket = objTicket.getString("id_ticket");
			// email_customer is required and passed unchanged as the recipient to
			// sendEmailPaidTicketCaisse.
			String email_customer = objTicket.getString("email_customer");
			TicketService ticketService = TicketService.getInstance();
			TicketInfo ticket = ticketService.getTicketById(id_ticket);
			if(ticket != null){
				// The header data for the email is loaded with getEnteteByTicket, passing true as
				// its second argument.
				EnteteInfo enteteTicket = AppLocal.dlSales.getEnteteByTicket(ticket.getId(), true);
				String motif_impression = "demande de client";
				ticketService.sendEmailPaidTicketCaisse(ticket, enteteTicket , motif_impression, email_customer);
				message = "OK";
			}
			// message is set only after the email call returns. An unknown ticket leaves it null,
			// so the reply is "OK" in both cases.
			error = (message != null) ? message : "OK";
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("une erreur est servenu");
			error = "une erreur est servenu";
		}
		response.put("error", error);
		return response.toString();
	}
	
}
