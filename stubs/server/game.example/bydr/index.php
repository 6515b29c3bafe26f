{"status":"ok","info":0}
