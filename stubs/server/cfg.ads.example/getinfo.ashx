{"extra":{"bgColor":"FFFFFF"},"rations":[
{"nid":"1","type":29,"name":"domob","key":"{\"PublisherId\":\"PUBLISHER_ID\",\"PlacementId\":\"PLACEMENT_ID\"}","cc":"","tag":""},
{"nid":"2","type":79,"name":"punchbox","key":"{\"mAdMobiID\":\"ADMOBI_ID\",\"mPunchBoxID\":\"PUNCHBOX_ID\"}","cc":"","tag":""},
{"nid":"3","type":25,"name":"casee","key":"APP_ID","cc":"","tag":""}]}
