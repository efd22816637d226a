package com.zaltanex.pocketprep.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectMetadataRequest;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ContentManager;
import timber.log.Timber;

import java.io.File;
import java.util.Date;

/**
 * A helper class for synchronizing the content with the cloud.
 */
public class ExportSync {

	/**
	 * Creates a {@link TransferManager} for the app.
	 *
	 * @param context The app's context.
	 * @return A {@link TransferManager}.
	 */
	private static TransferManager createTransferManager(final Context context) {
		// Each call builds a new manager on its own Cognito credentials provider; downloadExport
		// shuts it down when finished.
		return new TransferManager(createCredentialsProvider(context));
	}

	/**
	 * Creates a {@link CognitoCachingCredentialsProvider} for the app.
	 *
	 * @param context The app's context.
	 * @return A {@link CognitoCachingCredentialsProvider}.
	 */
	private static CognitoCachingCredentialsProvider createCredentialsProvider(final Context context) {
		// Initialize and create the credentials
		return new CognitoCachingCredentialsProvider(
				context,
				"YOUR_AWS_ACCOUNT_ID",								/* AWS Account ID */
				"us-east-1:YOUR_IDENTITY_POOL_ID",    /* Identity Pool ID */
				"arn:aws:iam::YOUR_AWS_ACCOUNT_ID:role/YOUR_COGNITO_ROLE",
				"arn:aws:iam::YOUR_AWS_ACCOUNT_ID:role/YOUR_COGNITO_ROLE",
				Regions.US_EAST_1 				/* Region */
		);
	}

	/**
	 * Returns the app bucket name.
	 *
	 * @return The app bucket name.
	 */
	private static String getBucketName() {
		// The metadata check and the download both read from this bucket, so they always look at
		// the same export.json.
		return "ppappcontent";
	}

	/**
	 * Task used to check for an export update.
	 */
	public static abstract class ExportCheckTask extends AsyncTask<Object[], Boolean, Boolean> {

		// Properties
		public Context context;
		/**
		 * Set context and database before execute(); doInBackground reads both on the worker
		 * thread and does not check them for null.
		 */
		public DatabaseHelper database;

		/**
		 * Performs the checking on a background thread.
		 */
		@Override
		protected Boolean doInBackground(final Object[]... params) {
			// Check export update
			return checkExportUpdate(params);
		}

		/**
		 * Check the cloud for an export update.
		 *
		 * @return Returns true if export is available, otherwise false.
		 */
		protected Boolean checkExportUpdate(final Object[]... params) {
			// Get current export date
			final Date currentExport = ContentManager.getExportDate(this.database);

			// Compare with the cloud export
			return ExportSync.isExportNewer(currentExport, this.context);
		}
	}

	/**
	 * Task used to download a cloud export update.
	 */
	public static abstract class ExportDownloadTask extends AsyncTask<Object[], Boolean, File> {

		// Properties
		public Context context;
		/**
		 * Set context and database before execute(); they are read on the worker thread with no
		 * null check.
		 */
		public DatabaseHelper database;

		/**
		 * Performs the downloading on a background thread.
		 */
		@Override
		protected File doInBackground(final Object[]... params) {
			// Download update in background
			return downloadInBackground(params);
		}

		/**
		 * Downloads the export update.
		 *
		 * @return The downloaded export if a newer one exists, otherwise null.
		 */
		protected File downloadInBackground(final Object[]... params) {
			// Get current export date
			final Date currentExport = ContentManager.getExportDate(this.database);

			// Stays null when no newer export exists, and also when the download fails.
			File exportFile = null;

			// Download update
			if (ExportSync.isExportNewer(currentExport, this.context)) {
				// downloadExport checks the network and cloud folder again and returns null on any
				// failure, so callers must handle null.
				exportFile = downloadExport(this.context);
			}

			// Return the export
			return exportFile;
		}
	}

	/**
	 * Checks if the cloud export is newer than the current export.
	 *
	 * @param currentExportDate The current export date.
	 * @param context            The app's context.
	 * @return True if cloud export is newer than current export, otherwise false.
	 */
	private static boolean isExportNewer(final Date currentExportDate, final Context context) {
		// Check network first
		if (!isNetworkAvailable(context)) {
			// Offline reports false, the same answer as "up to date", so callers cannot tell the
			// two apart.
			return false;
		}

		// Initialize output
		boolean isNewer = false;

		// Get configuration settings
		final AppConfig config = AppConfig.getInstance(context);

		// Make sure configuration is valid
		if (currentExportDate != null && config.getCloudFolder() != null) {

			// A null local export date or cloud folder skips the cloud lookup, and the method
			// reports false.
			try {
				// Set up the client
				final AmazonS3 s3Client = new AmazonS3Client(createCredentialsProvider(context));
				// Uses the same region as the credentials provider.
				s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

				// Create the file path (cloudFolder + /export.json)
				final String filePathAndName = config.getCloudFolder() + "/" + "export.json";

				// Get file metadata
				final GetObjectMetadataRequest req = new GetObjectMetadataRequest(getBucketName(), filePathAndName);
				// Only the object metadata is fetched, not the file itself. A missing object
				// raises an AmazonServiceException, which the catch below handles, and the method
				// returns false.
				final Date lastModified = s3Client.getObjectMetadata(req).getLastModified();

				// Check if we have a last modified
				if (lastModified != null) {

					// Compare to current export date
					isNewer = currentExportDate.before(lastModified);
				}

			} catch (AmazonClientException e) {
				// Log any errors
				Timber.e(e);
			}
		}

		// The cloud copy counts as newer only if its timestamp is strictly later; an equal
		// timestamp means no update.
		return isNewer;
	}

	/**
	 * Downloads the export file from the cloud.
	 *
	 * @param context The app's context
	 * @return The export file, or null if offline, no cloud folder is configured or the download failed.
	 */
	private static File downloadExport(final Context context) {

        // Check if network is available
        if (!isNetworkAvailable(context)) {
            // Offline returns null before any transfer objects are created.
            return null;
        }

		// Get configuration settings
		final AppConfig config = AppConfig.getInstance(context);
		// Without this check the key would become "null/export.json".
		if (config.getCloudFolder() == null) {
			return null;
		}

		// Create the file path (cloudFolder + /export.json)
		final String exportS3Path = config.getCloudFolder() + "/" + "export.json";
		// Uses a fixed name in the cache directory, so each download overwrites the previous file.
		final File localExportFile = new File(context.getCacheDir(), "export.json");

		// Download the export
		TransferManager transferManager = createTransferManager(context);
		try {
			// waitForCompletion blocks, so this must run off the main thread. The export downloads
			// first; if the image download then fails, the export file stays on disk but null is
			// returned.
			transferManager.download(getBucketName(), exportS3Path, localExportFile).waitForCompletion();

			// Download all images into the files directory
			final String downloadPath = config.getCloudFolder() + "/" + "images";
			transferManager.downloadDirectory(getBucketName(), downloadPath,
					context.getFilesDir()).waitForCompletion();
		} catch (AmazonClientException | InterruptedException e) {
			Timber.e(e);
			// a failed or partial download is no export to import
			return null;
		} finally {
			// Runs on success and on failure. Passing false leaves the S3 client itself open.
			transferManager.shutdownNow(false);
		}

		return localExportFile;
	}

	/**
	 * Checks whether the device has internet access.
	 */
	private static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network.
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection that is still connecting counts as available, so a later request can still
		// fail; those failures are caught.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
