/*
 * Reads an .xlsx sheet into a list of row maps keyed by expected column headers. Callers get an
 * instance from create, set the file, an optional sheet name, the header and data row indexes and
 * the header list, then call read. read opens the workbook, picks the sheet, checks the header row
 * cell by cell, and collects each data row.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelReader
{
	private Sheet sheet;
	private List<String> headers = new ArrayList<>();
	private String sheetname;
	private int headerRowNum = 0;
	private int dataRowNum = 1;
	private int columnCount = 0;
	private File file;

	private ExcelReader()
	{

	}

	public static ExcelReader create()
	{
		return new ExcelReader();
	}

	public ExcelReader setFilepath(String filepath)
	{
		this.file = new File(filepath);
		return this;
	}

	public ExcelReader setFile(File file)
	{
		this.file = file;
		return this;
	}

	public ExcelReader setSheetname(String sheetname)
	{
		this.sheetname = sheetname;
		return this;
	}

	public ExcelReader setHeaderRowNum(int headerRowNum)
	{
		this.headerRowNum = headerRowNum;
		return this;
	}

	public ExcelReader setDataRowNum(int dataRowNum)
	{
		this.dataRowNum = dataRowNum;
		return this;
	}

	/**
	 * The header list also sets how many columns read takes from each row; without it no cells are
	 * read and header validation checks nothing.
	 */
	public ExcelReader setHeaders(List<String> headers)
	{
		this.headers = headers;
		columnCount = headers.size();
		return this;
	}

	private void validateHeaders()
	{
		Row headerRow = sheet.getRow(headerRowNum);
		for (int i = 0; i < headers.size(); i++)
		{
			// Each expected header must equal the formatted cell at the same position exactly; a
			// missing header row fails whenever any header is expected.
			if (headerRow == null || !headers.get(i).contentEquals(new DataFormatter().formatCellValue(headerRow.getCell(i))))
				throw new BusinessException("Invalid Headers");
		}

	}

	public List<Map<String, String>> read()
	{
		if (file != null && !file.isDirectory())
		{
			try (Workbook workbook = new XSSFWorkbook(file))
			{
				// A null or empty sheet name selects the first sheet.
				sheet = Strings.isNullOrEmpty(sheetname) ? workbook.getSheetAt(0) : workbook.getSheet(sheetname);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new BusinessException("Invalid File");
			}
		}
		else
		{
			throw new BusinessException("Invalid Filepath or File");
		}

		validateHeaders();
		List<Map<String, String>> data = new ArrayList<>();
		for (int i = dataRowNum; i <= sheet.getLastRowNum(); i++)
		{
			Row row = sheet.getRow(i);
			// Rows whose first cell formats to empty text are skipped entirely.
			if (row != null && !Strings.isNullOrEmpty(new DataFormatter().formatCellValue(row.getCell(0))))
			{
				Map<String, String> rowData = new HashMap<>();
				for (int j = 0; j < columnCount; j++)
				{
					// Missing or blank cells leave the key out of the row map rather than storing
					// an empty string.
					if (row.getCell(j) == null || row.getCell(j).getCellType() == CellType.BLANK)
						continue;
					switch (row.getCell(j).getCellType())
					{
						case STRING:

							rowData.put(headers.get(j), row.getCell(j).getRichStringCellValue().getString());
							break;
						case NUMERIC:

							rowData.put(headers.get(j),
									new DataFormatter().formatCellValue(row.getCell(j)));
							break;
						case FORMULA:
							// Formula cells give the formula text, e.g. "SUM(A1:A3)", not its
							// computed result.
							rowData.put(headers.get(j), row.getCell(j).getCellFormula());
							break;
						default:
							break;
					}
				}
				data.add(rowData);
			}

		}
		return data;
	}
}
