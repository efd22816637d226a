package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Represents the current version of content.
 */
public class ContentVersion implements Serializable {
	// Fields
	@DatabaseField(generatedId = true)
	public int id;
	/**
	 * ExportSync compares this date against the cloud file's last-modified time. toString fails if
	 * it is null.
	 */
	@DatabaseField(columnName = ContentVersion.EXPORT_DATE_FIELD_NAME)
	public Date exportDate;

	// Constants
	public static final String EXPORT_DATE_FIELD_NAME = "exportDate";

	/**
	 * Overrides default implementation to return formatted content.
	 *
	 * @return String value that describes the content.
	 */
	@Override
	public String toString() {
		// Create the date formatter
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);

		// Return the value
        return
                "id=" + this.id + ", " +
                "exportDate=" + dateFormatter.format(this.exportDate);
	}
}
