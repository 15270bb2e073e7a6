package app.news.util;

import com.mk.news.activity.NewsMap;
import com.mk.news.data.NewsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 뉴스 텍스트 포맷
 */
public abstract class NewsTextFormatter {

	/** 지면 지역 표시를 위한 코드/한글명 맵 */
	public final static NewsMap regionNames;
	static {
		regionNames = new NewsMap();
		// The value for "01" is empty, so buildPaperLabel appends two spaces around nothing for
		// this code.
		regionNames.put("00", "호외");
		regionNames.put("01", "");
		regionNames.put("02", "별지1");
		regionNames.put("03", "별지2");
		regionNames.put("04", "별지3");
		regionNames.put("05", "별지4");
	}

	/** 날짜-시각을 문자열로 표시할 때 변환하기 위한 compact fmt */
	public final static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

	/**
	 * 지면 표시 라벨 생성
	 * @param dateStr 표시용 날짜 문자열
	 * @param code 지역코드(00:호외, 02:별지1, 03:별지2, 04:별지3, 05:별지4)
	 * @param index 지면번호
	 * @return 지면 표시용 라벨
	 */
	public static String buildPaperLabel(String dateStr, String code, String index) {
		StringBuilder sb = new StringBuilder();
		if (dateStr != null) {
			sb.append(dateStr);
		}
		// Unknown codes add nothing; known ones are padded with a space on each side.
		if (!NewsUtils.isBlank(code)) {
			// 호외/별지 등 표시
			String reg = (String) regionNames.get(code);
			if (reg != null) {
				sb.append(' ').append(reg).append(' ');
			}
		}

		// Page "0" is left out, so "20150907", "02", "3" gives "20150907 별지1 3면".
		if (!NewsUtils.isBlank(index) && !index.equals("0")) {
			sb.append(index).append("면");
		}
		return sb.toString();
	}

	/**
	 * 서버로부터 받은 형식의 날짜였던 것을 앱에서 표시하는 형태로 변환
	 * <li> convertDateFormat(str, "yyyy/MM/dd HH:mm");
	 * @param str 변환할 날짜 문자열
	 * @param toFmt 변환할 형식
	 * @return 변환된 형태의 날짜 (변환 실패 시 원래 문자열, null이면 빈 문자열)
	 */
	public static String convertDateFormat(String str, String toFmt) {
		final SimpleDateFormat editFmt = compactDateFormat;
		String fromFmt;

		Date date = null;
		if (str != null) {
			final int length = str.length();
			// The input length picks the pattern: "201509070900" (12) is read as yyyyMMddHHmm; any
			// length not listed falls back to yyyyMMdd.
			switch (length) {
			case 6:
				fromFmt = "yyMMdd";
				break;
			case 10:
				fromFmt = "yyyyMMddHH";
				break;
			case 12:
				fromFmt = "yyyyMMddHHmm";
				break;
			case 14:
				fromFmt = "yyyyMMddHHmmss";
				break;
			case 15:
				fromFmt = "yyyyMMdd HHmmss";
				break;
			case 16:
				fromFmt = "yyyy-MM-dd HH:mm";
				break;
			case 19:
				fromFmt = "yyyy-MM-dd HH:mm:ss";
				break;
			default:
				fromFmt = "yyyyMMdd";
				break;
			}

			editFmt.applyPattern(fromFmt);
			try {
				// A parse failure leaves date null, so the original string is returned unchanged.
				date = editFmt.parse(str);
			} catch (ParseException e) {
				// nothing to do
			}
		}
		if (date != null) {
			editFmt.applyPattern(toFmt);
			str = editFmt.format(date);
			return str;
		} else {
			return str != null ? str : "";
		}
	}

	/**
	 * 날짜를 compact format으로 변환
	 * @param date date
	 * @return str
	 */
	public static String formatCompactDate(Date date) {
		if (date == null) {
			date = new Date(System.currentTimeMillis());
		}
		final SimpleDateFormat editFmt = compactDateFormat;

		// The pattern must be reset here because other methods leave the shared formatter on a
		// different one.
		editFmt.applyPattern("yyyyMMdd");
		return editFmt.format(date);
	}

	/**
	 * 웹화면에 표시되는 정도 시간, 분까지 표시
	 * (2015년 9월 7일 (월) 09:00)
	 * @param code 뉴스 코드
	 * @param news News
	 * @return 변환된 날짜
	 */
	public static String formatNewsDate(int code, NewsData news) {
		// 시분 까지 표시하도록 함.
		String dateInfo = news.getUpd_date();
		if (NewsUtils.isBlank(news.getUpd_date())) {
			dateInfo = news.getPub_date();
		}
		final String DEF_FMT = "yyyy년 M월 d일 (E)";
		String fmt;
		// Code 449 always shows the date only; otherwise the time is added when the source is null
		// or longer than 10 characters.
		if (code != 449) {
			if (dateInfo == null || dateInfo.length() > 10) {
				fmt = DEF_FMT + " HH:mm";
			} else {
				fmt = DEF_FMT;
			}
		} else {
			fmt = DEF_FMT;
		}

		// A paper section adds the region and page label after the formatted date.
		if (!NewsUtils.isBlank(news.getPaperSection())) {
			return buildPaperLabel(convertDateFormat(dateInfo, fmt), news.getPaperSection(), news.getPaperCategory());
		} else {
			return convertDateFormat(dateInfo, fmt);
		}
	}
}
