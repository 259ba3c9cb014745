/*
 * Builds an .xlsx file from a header list and rows of header-keyed values. The setters record
 * layout and content. write creates a fresh workbook and sheet, optionally writes a merged
 * help-text row above the headers, then writes a highlighted header row and the data rows. It
 * styles any recorded rows and saves to the chosen file or a new temporary file, which it returns.
 * The sheet field is set only inside write, so highlightRow with a column argument works only from
 * there.
 */
package com.cydetra.core.generic.utils;

import com.google.common.base.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelWriterGeneric
{
	private Sheet sheet;
	private List<String> headers = new ArrayList<>();
	private String sheetname = "Sheet1";
	private int headerRowNum = 0;
	private int dataRowNum = 1;
	private int columnCount = 0;
	private File file;
	private String helptext;
	List<Map<String, String>> data = new ArrayList<>();
	private Integer mergeRowIndex;
	private List<Integer> highlightedRows = new ArrayList<>();

	private ExcelWriterGeneric()
	{

	}

	public static ExcelWriterGeneric create()
	{
		return new ExcelWriterGeneric();
	}

	public ExcelWriterGeneric setFilepath(String filepath)
	{
		this.file = new File(filepath);
		return this;
	}

	public ExcelWriterGeneric setFile(File file)
	{
		this.file = file;
		return this;
	}

	public ExcelWriterGeneric setSheetname(String sheetname)
	{
		this.sheetname = sheetname;
		return this;
	}

	public ExcelWriterGeneric setHeaderRowNum(int headerRowNum)
	{
		this.headerRowNum = headerRowNum;
		return this;
	}

	public ExcelWriterGeneric setDataRowNum(int dataRowNum)
	{
		this.dataRowNum = dataRowNum;
		return this;
	}

	public ExcelWriterGeneric setHeaders(List<String> headers)
	{
		this.headers = headers;
		columnCount = headers.size();
		return this;
	}

	public ExcelWriterGeneric setHelpText(String helptext)
	{
		this.helptext = helptext;
		return this;
	}

	public ExcelWriterGeneric setData(List<Map<String, String>> data)
	{
		this.data = data;
		return this;
	}

	public ExcelWriterGeneric mergeRowsColumn(int rowNum)
	{
		this.mergeRowIndex = rowNum;
		return this;
	}

	public ExcelWriterGeneric highlightHeader()
	{
		highlightRow(headerRowNum);
		return this;
	}

	/**
	 * The row is highlighted when the sheet is written, one row lower with help text.
	 */
	public ExcelWriterGeneric highlightRow(int rowNum)
	{
		highlightedRows.add(rowNum);
		return this;
	}

	/**
	 * Styles columns 0 through columnNum inclusive of a row that must already exist, along with
	 * each of those cells.
	 */
	public ExcelWriterGeneric highlightRow(int rowNum, int columnNum)
	{
		Row row = sheet.getRow(rowNum);
		for (int i = 0; i <= columnNum; i++)
		{
			row.getCell(i).setCellStyle(highlightStyle());
		}
		return this;
	}

	private CellStyle highlightStyle()
	{
		// Each call creates a new style in the workbook rather than reusing one.
		CellStyle headerStyle = sheet.getWorkbook().createCellStyle();
		headerStyle.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		return headerStyle;
	}

	public File write()
	{
		// A null file or a directory leads to a new temporary .xlsx file.
		if (file == null || file.isDirectory())
		{
			try
			{
				file = File.createTempFile("ExcelWriter", ".xlsx");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		try (Workbook workbook = new XSSFWorkbook();
				FileOutputStream outputStream = new FileOutputStream(file);)
		{
			sheet = workbook.createSheet(sheetname);
			if (!Strings.isNullOrEmpty(helptext))
			{
				Row headerRow = sheet.createRow(headerRowNum);
				headerRow.createCell(0).setCellValue(helptext);
				// The help text cell is merged across all header columns, e.g. 4 headers span
				// columns 0 to 3.
				sheet.addMergedRegion(new CellRangeAddress(headerRowNum, headerRowNum, 0, columnCount - 1));
				highlightRow(headerRowNum, 0);
				// These increments are stored on the object and push the header and data rows down
				// by one.
				headerRowNum++;
				dataRowNum++;
			}
			Row headerRow = sheet.createRow(headerRowNum);
			for (int i = 0; i < headers.size(); i++)
			{
				Cell headerCell = headerRow.createCell(i, CellType.STRING);
				headerCell.setCellValue(headers.get(i));
				headerCell.setCellStyle(highlightStyle());
			}

			// Print the data in to the sheet
			for (int i = dataRowNum, k = 0; k < data.size(); i++, k++)
			{
				// i counts sheet rows from dataRowNum while k indexes the data list, so row k of
				// the data lands on sheet row dataRowNum + k.
				Row dataRow = sheet.createRow(i);
				Map<String, String> dataMap = data.get(k);
				for (int j = 0; j < columnCount; j++)
				{
					Cell dataCell = dataRow.createCell(j, CellType.STRING);
					// A header missing from a row's map passes null as that cell's value.
					dataCell.setCellValue(dataMap.get(headers.get(j)));
				}
			}
			for (int rowNum : highlightedRows)
			{
				// Indexes were recorded before the help-text shift, so one is added when help text
				// exists; e.g. highlightHeader records 0, which then styles row 1.
				highlightRow(Strings.isNullOrEmpty(helptext) ? rowNum : rowNum + 1, columnCount - 1);
			}
			workbook.write(outputStream);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
		return file;
	}
}
