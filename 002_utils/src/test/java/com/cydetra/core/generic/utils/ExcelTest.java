/*
 * Round-trips headers and rows through ExcelWriterGeneric and ExcelReader, both built with
 * create() and fluent setters and ended by write() or read(). The writer returns a File with the
 * data on "Sheet1". Without further setters the reader takes row 0 as the headers and the
 * following rows as data, and turns each row into a map from header to cell text. Other cases open
 * the file with POI directly to check fill styles or to add rows by hand, and check the
 * BusinessException messages for wrong headers or a wrong path.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydetra.core.generic.exceptions.application.BusinessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * J17: ExcelWriterGeneric writes what ExcelReader reads back.
 */
class ExcelTest {

	private static final List<String> HEADERS = List.of("Name", "City");

	/**
	 * Map.of maps compare by content, so the reader's maps equal these whatever their key order.
	 */
	private static final List<Map<String, String>> DATA = List.of(Map.of("Name", "Alice", "City", "Paris"),
			Map.of("Name", "Bob", "City", "Oslo"));

	@Test
	void writtenRowsAreReadBack() {
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).write();
		assertThat(ExcelReader.create().setFile(file).setHeaders(HEADERS).read()).isEqualTo(DATA);
	}

	@Test
	void helpTextComesBeforeTheHeaders() throws Exception {
		// setHelpText shifts everything down by one row: the help text is in row 0, the headers in
		// row 1 and the data from row 2.
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).setHelpText("Fill one row per person").write();
		try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
			assertThat(workbook.getSheet("Sheet1").getRow(0).getCell(0).getStringCellValue()).isEqualTo("Fill one row per person");
			assertThat(workbook.getSheet("Sheet1").getRow(0).getCell(0).getCellStyle().getFillPattern()).isEqualTo(FillPatternType.SOLID_FOREGROUND);
		}
		// The reader must be given the shifted header row 1 and data row 2 to get the same maps
		// back.
		assertThat(ExcelReader.create().setFile(file).setHeaderRowNum(1).setDataRowNum(2).setHeaders(HEADERS).read()).isEqualTo(DATA);
	}

	@Test
	void highlightedRowsAndSheetsWithGapsOrNumbers() throws Exception {
		// highlightRow(2) counts sheet rows, so with the headers in row 0 it fills the second data
		// row.
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).highlightRow(2).write();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
			Row bob = workbook.getSheet("Sheet1").getRow(2);
			assertThat(bob.getCell(0).getCellStyle().getFillPattern()).isEqualTo(FillPatternType.SOLID_FOREGROUND);
			assertThat(bob.getCell(1).getCellStyle().getFillPattern()).isEqualTo(FillPatternType.SOLID_FOREGROUND);
			assertThat(workbook.getSheet("Sheet1").getRow(1).getCell(1).getCellStyle().getFillPattern()).isEqualTo(FillPatternType.NO_FILL);
			// a blank row, then a row whose first cell is a number
			Row numbered = workbook.getSheet("Sheet1").createRow(4);
			// The numeric 42 is read back as the string "42", with no decimal part.
			numbered.createCell(0).setCellValue(42);
			numbered.createCell(1).setCellValue("Rome");
			// The workbook was loaded from a stream into memory, so it can be written over its own
			// file; row 3 stays empty.
			try (FileOutputStream out = new FileOutputStream(file)) {
				workbook.write(out);
			}
		}
		// The empty row 3 yields no map, and reading goes on past it to row 4.
		assertThat(ExcelReader.create().setFile(file).setHeaders(HEADERS).read()).containsExactly(DATA.get(0), DATA.get(1),
				Map.of("Name", "42", "City", "Rome"));
	}

	@Test
	void wrongHeadersOrFileAreRefused() {
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).write();
		assertThatThrownBy(() -> ExcelReader.create().setFile(file).setHeaders(List.of("Name", "Town")).read())
				.isInstanceOf(BusinessException.class).hasMessage("Invalid Headers");
		// A directory instead of a file gives "Invalid Filepath or File".
		assertThatThrownBy(() -> ExcelReader.create().setFile(file.getParentFile()).setHeaders(HEADERS).read())
				.isInstanceOf(BusinessException.class).hasMessage("Invalid Filepath or File");
	}
}
