package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydetra.core.generic.exceptions.application.BusinessException;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * J17: ExcelWriterGeneric writes what ExcelReader reads back.
 */
class ExcelTest {

	private static final List<String> HEADERS = List.of("Name", "City");

	private static final List<Map<String, String>> DATA = List.of(Map.of("Name", "Alice", "City", "Paris"),
			Map.of("Name", "Bob", "City", "Oslo"));

	@Test
	void writtenRowsAreReadBack() {
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).write();
		assertThat(ExcelReader.create().setFile(file).setHeaders(HEADERS).read()).isEqualTo(DATA);
	}

	@Test
	void helpTextComesBeforeTheHeaders() throws Exception {
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).setHelpText("Fill one row per person").write();
		try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
			assertThat(workbook.getSheet("Sheet1").getRow(0).getCell(0).getStringCellValue()).isEqualTo("Fill one row per person");
		}
		assertThat(ExcelReader.create().setFile(file).setHeaderRowNum(1).setDataRowNum(2).setHeaders(HEADERS).read()).isEqualTo(DATA);
	}

	@Test
	void wrongHeadersOrFileAreRefused() {
		File file = ExcelWriterGeneric.create().setHeaders(HEADERS).setData(DATA).write();
		assertThatThrownBy(() -> ExcelReader.create().setFile(file).setHeaders(List.of("Name", "Town")).read())
				.isInstanceOf(BusinessException.class).hasMessage("Invalid Headers");
		assertThatThrownBy(() -> ExcelReader.create().setFile(file.getParentFile()).setHeaders(HEADERS).read())
				.isInstanceOf(BusinessException.class).hasMessage("Invalid Filepath or File");
	}
}
