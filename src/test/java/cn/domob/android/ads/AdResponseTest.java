package cn.domob.android.ads;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AdResponseTest {

	@Test
	public void adWinsOverErrorAndBadTextGivesNull() {
		AdResponse both = AdResponse.parse("{\"cid\":\"c7\",\"ad\":{\"text\":\"hello\"},\"error\":{\"code\":5,\"text\":\"no\"},\"control\":{\"disable\":30}}");
		assertEquals("hello", both.getAd().text);
		assertNull(both.getError());
		assertEquals(30L, both.getControl().disableSeconds);
		assertEquals("c7", both.getCampaignId());

		AdResponse error = AdResponse.parse("{\"error\":{\"code\":5,\"text\":\"no\"}}");
		assertNull(error.getAd());
		assertEquals(5, error.getError().getCode());
		assertEquals("no", error.getError().getMessage());

		assertNull(AdResponse.parse("not json"));
		assertNull(AdResponse.parse(""));
	}
}
