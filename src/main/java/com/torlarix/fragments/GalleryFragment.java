/*
 * Builds a two-column grid of albums when the view is created, one per directory listed in the
 * database. Each album's cover is the newest image file in its directory. Directories with no
 * image are removed from the store while loading. A tap is passed through AlbumOpenListener to the
 * hosting activity, which must be a Gallery.
 */
package com.torlarix.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.everything.Gallery;
import com.torlarix.everything.R;
import com.torlarix.model.FileInfo;
import com.torlarix.ui.AlbumAdapter;
import com.torlarix.util.FileTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFragment extends Fragment{

	private RecyclerView recyclerView;
	private List albums;
	private AlbumAdapter adapter;
	private DatabaseHelper albumStore;
	private FileTypes fileTypes;
	
	/**
	 * Converts density-independent units to whole pixels using the activity's display density, so
	 * 10dp at density 2.0 gives 20px; it needs an attached activity.
	 */
	private int dpToPx(int dp) {
		Resources r = getActivity().getResources();
		int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
		return px;
	}
	
	/** Finds the most recently modified image in the directory */
	private String findCoverImage(File directory){
		// Stays null when the directory is missing, cannot be listed, or holds no file classified
		// as an image.
		String imagePath = null;
		if (directory.exists()) {
			File files[] = directory.listFiles();
			if (files == null) {
				return null;
			}
			FileEntry entries[] = new FileEntry[files.length];
			for (int i = 0; i < files.length; i++) {
				entries[i] = new FileEntry(this, files[i]);
			}
			// Sorting by FileEntry order puts the newest first, so the first image found by the
			// scan below is the most recent one.
			Arrays.sort(entries);
			for (int i = 0; i < files.length; i++) {
				files[i] = entries[i].file;
			}
			File f;
			String extension;
			// Subdirectories fail isFile and are skipped; the scan stops at the first image match.
			for (int i = 0, count = files.length; i < count; i++) {
				 f = files[i];
				if (f.isFile()) {
					 extension = getExtension(f.getName());
					if(fileTypes.classify(extension).equals("image")){
						imagePath = f.getPath();
						break;
					}
				}
			}
		}
		return imagePath;
	}
	/** Get the file extension */
	private String getExtension(String name) {
		// Returns the text after the last dot, e.g. "photo.jpg" gives "jpg" and "README" gives
		// "README"; a name made only of dots splits to an empty array, the index throws, and
		// "file" is kept.
		String ext = "file";
		try{
			String t[] = name.split("\\.");
			ext = t[t.length - 1];
		}catch(Exception e){}
		return ext;
	}
	
	private void updateTitle(){
		((Gallery)getActivity()).setToolbarTitle("Image Gallery");
		((Gallery)getActivity()).setToolbarSubtitle("total "+albums.size()+" albums");
	}
	private void loadAlbums(){
		albums = new ArrayList();
		String imgPath;
		for(String path: albumStore.getImageDirectories()){
			File directory = new File(path);
			imgPath = findCoverImage(directory);
			if(imgPath!=null){
				albums.add(new FileInfo(directory.getName(), path, imgPath));
			}else{
					// Dropping the entry here keeps directories that no longer hold any image out
					// of later loads.
					albumStore.removeImageDirectory(path);
				
			}	
		}
		
	}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 	View rootView = inflater.inflate(R.layout.fragment_gallery,
	                container, false);
	        // Both helpers must exist before loadAlbums, which uses them; updateTitle must run
	        // after it because it reads albums.size().
	        albumStore= new DatabaseHelper(getActivity());
	        fileTypes= new FileTypes();
			loadAlbums();
			updateTitle();
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
			adapter = new AlbumAdapter(getActivity(), albums);
			adapter.setAlbumListener(new AlbumOpenListener(this));
			
			// The span count of 2 must match the one given to GridSpacingDecoration so its column
			// arithmetic lines up with the real grid.
			GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new GridSpacingDecoration(this, 2, dpToPx(10), true));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
			
		 return rootView;
	 }
	
}
