/*
 * Orders FileInfo items for a file list: folders always come before files, then items are ordered
 * by one of four keys chosen through getComparator. One shared instance holds the current sort
 * type, so each getComparator call changes the order for every holder of the comparator. That call
 * also creates the collator that name order needs, so compare must not run before the first
 * getComparator call. Time, size and extension fall back to name order on ties.
 */
package com.fenlenex.filemanager.manager;

import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;
import com.fenlenex.filemanager.utils.LogUtils;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public final class FileInfoComparator implements Comparator {
	private static FileInfoComparator instance = new FileInfoComparator();

	private RuleBasedCollator collator;

	// 0: name, 1: modified time, 2: size, 3: extension
	private int sortType = 0;

	private FileInfoComparator() {
	}

	private void setSortType(int type) {
		sortType = type;

		if (collator == null) {
			collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
		}
	}

	public static FileInfoComparator getComparator(int type) {
		instance.setSortType(type);
		return instance;
	}

	public int compare(Object o1, Object o2) {
		return compareFiles((FileInfo) o1, (FileInfo) o2);
	}

	/**
	 * Default Compare
	 * 
	 * @param file1
	 * @param file2
	 * @return int
	 */
	public int compareFiles(FileInfo file1, FileInfo file2) {
		int result = -1;
		// A null on either side yields -1, placing the first argument first.
		if (file1 == null || file2 == null) {
			return result;
		}

		if (file1.isDirectory() ^ file2.isDirectory()) { //如果是一个文件一个文件夹，文件夹始终居列表上方
			// Example: a folder against a file gives -1 and a file against a folder gives 1,
			// whatever the sort type.
			result = file1.isDirectory() ? -1 : 1;
			LogUtils.v("FileInfoComparator", file1.getFileName() + " vs " + file2.getFileName()
					+ " result=" + result);
			return result;
		}

		switch (sortType) {
		case 0:
			result = compareByName(file1, file2);
			break;
		case 1:
			result = compareByModifiedTime(file1, file2);
			break;
		case 2:
			result = compareBySize(file1, file2);
			break;
		case 3:
			result = compareByExtension(file1, file2);
			break;
		default:
			result = compareByName(file1, file2);
			break;
		}
		return result;
	}

	private int compareByExtension(FileInfo file1, FileInfo file2) {
		int result = -1;
		boolean file1IsDir = file1.isDirectory();
		boolean file2IsDir = file2.isDirectory();

		if (file1IsDir && file2IsDir) {
			result = compareByName(file1, file2);
		} else if (!file1IsDir && !file2IsDir) {
			String ext1 = FileUtils.getFileExtension(file1.getFileName());
			String ext2 = FileUtils.getFileExtension(file2.getFileName());
			// A file with no extension (null) sorts before one that has one; equal extensions,
			// ignoring case, fall back to name order.
			if (ext1 == null && ext2 != null) {
				result = -1;
			} else if (ext1 != null && ext2 == null) {
				result = 1;
			} else {
				if (ext1 != null && ext2 != null && !ext1.equalsIgnoreCase(ext2)) {
					result = ext1.compareToIgnoreCase(ext2);
				} else {
					result = compareByName(file1, file2);
				}
			}
		} else {
			result = compareByName(file1, file2);
		}
		return result;
	}

	private int compareByName(FileInfo file1, FileInfo file2) {
		CollationKey key1 = collator.getCollationKey(file1.getFileName());
		CollationKey key2 = collator.getCollationKey(file2.getFileName());
		// Names are ordered by the Chinese-locale collator's rules rather than by char codes; the
		// keys only hand back their source strings.
		return collator.compare(key1.getSourceString(), key2.getSourceString());
	}

	private int compareBySize(FileInfo file1, FileInfo file2) {
		int result = -1;
		boolean file1IsDir = file1.isDirectory();
		boolean file2IsDir = file2.isDirectory();

		if (file1IsDir || file2IsDir) {
			result = compareByName(file1, file2);
		} else {
			long size1 = file1.getFileSize();
			long size2 = file2.getFileSize();
			if (size1 != size2) {
				// Larger files come first: sizes 500 and 200 give -1. Folders are never compared
				// by size, only by name.
				result = size1 > size2 ? -1 : 1;
			} else {
				result = compareByName(file1, file2);
			}
		}
		return result;
	}

	private int compareByModifiedTime(FileInfo file1, FileInfo file2) {
		int result = -1;
		long time1 = file1.getFileLastModifiedTime();
		long time2 = file2.getFileLastModifiedTime();

		if (time1 != time2) {
			// Newer items come first: times 2000 and 1000 give -1.
			result = time1 > time2 ? -1 : 1;
		} else {
			result = compareByName(file1, file2);
		}
		return result;
	}
}
